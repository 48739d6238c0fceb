package com.vallalix.android.tapzoo.dialogs;

import android.app.Dialog;

import com.vallalix.android.tapzoo.ZooActivity;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Initiates actions when the player decides to visit an animal.
 */
public class VisitLauncher {
  final com.vallalix.android.tapzoo.model.PlayerState repository;
  final com.vallalix.android.tapzoo.model.GameGrid tracker;

  private com.vallalix.android.tapzoo.model.TimedBoostTracker store;
  final ZooActivity activity;

  private final com.vallalix.android.tapzoo.iap.PurchaseListener billing;
  final com.vallalix.android.tapzoo.render.ZooScene2 game;

  final Dialog dialog;

  public VisitLauncher(com.vallalix.android.tapzoo.model.PlayerState repository,
                       com.vallalix.android.tapzoo.model.GameGrid tracker,
                       com.vallalix.android.tapzoo.model.TimedBoostTracker store,
                       ZooActivity activity,
                       com.vallalix.android.tapzoo.iap.PurchaseListener billing,
                       com.vallalix.android.tapzoo.render.ZooScene2 game,
                       Dialog dialog) {
    super();
    this.repository = repository;
    this.tracker = tracker;
    this.store = store;
    this.activity = activity;
    this.billing = billing;
    this.game = game;
    this.dialog = dialog;
  }

  /**
   * True only while the grid holds fewer of this type than its maximum; with a maximum of 3 and 3
   * placed, this returns false.
   */
  private boolean isBelowLimit(com.vallalix.android.tapzoo.model.AnimalType type) {
    return tracker.countOf(type) < type.getCapacity();
  }

  /**
   * Function: canVisit
   * Description:
   *   Returns true if the animal being inspected can be visited. An animal is
   *   considered able to be visited if you're below the animal limit on the
   *   zoo, or if the animal is already visible in the zoo.
   *
   * Returns:
   *   true if the animal can be visited, false otherwise
   */
  private boolean canVisit(com.vallalix.android.tapzoo.model.AnimalType type) {
    // The +1 checks room for the animal about to be added, so a zoo at 10 of 10 fails unless a
    // cage for this type already exists.
    return repository.hasUnlockedSlot(tracker.getCageCount() + 1)
        || tracker.findCage(type) != null;
  }

  /**
   * Function: gorilla
   * Description:
   *   Handle special cases for the Gorilla visit.
   */
  final void gorilla(com.vallalix.android.tapzoo.model.AnimalType type) {
    if (type.getName().equals("Gorilla")) {
      game.getActivity().getOverlay().getTutorialHelper().onGorillaSelectedTap();
    }
  }

  /**
   * Returns without calling onDone when any check fails, so callers must not rely on it running.
   */
  public void startVisit(final com.vallalix.android.tapzoo.model.AnimalType type,
                         final Runnable onDone) {
    final ItemPlacement placement = new ItemPlacement(repository,
                                                      tracker,
                                                      store,
                                                      type,
                                                      activity,
                                                      billing);
    // The checks short-circuit, so tryPlace runs only for an unlocked type that is below its
    // limit.
    if (type.isLockedFor(repository)
        || !isBelowLimit(type)
        || !placement.tryPlace()) {
      return;
    }

    // Limited offers skip the zoo-wide capacity check, as in the animal shop, but still pass the
    // per-type limit above.
    if (!type.hasLimitedOffer()) {
      if (!canVisit(type)) {
        return;
      }
    }
    // The visit continues on the GL resource helper rather than on the calling thread.
    GLResourceHelper.sharedHelper().perform(new VisitTask(this, type, placement, onDone));
  }
}
