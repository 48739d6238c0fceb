/*
 * Goal met once the player's total trash pickups reach the target count.
 */
package com.vallalix.android.tapzoo.model;

import com.vallalix.android.tapzoo.ZooActivity;

class PickUpTrashGoal extends Goal {
  private final int trashTarget;

  public PickUpTrashGoal(int totalTrash) {
    super("Pick up " + totalTrash + " pieces of trash");
    this.trashTarget = totalTrash;
  }

  @Override
  public int getTargetCount(PlayerState2 player) {
    return trashTarget;
  }

  @Override
  public void perform(ZooActivity activity, Runnable callback) {
    // Opens no dialog; the callback runs at once, on the calling thread.
    callback.run();
  }

  /**
   * Compares the trash the player has picked up against the trash target.
   */
  @Override
  public boolean isComplete(PlayerState2 player, Achievement2 achievement) {
    return player.getTrashPickupCount() >= trashTarget;
  }

  @Override
  public int getCurrentCount(PlayerState2 player, Achievement2 achievement) {
    // Not capped, so progress can exceed the target, for example 7 of 5.
    return player.getTrashPickupCount();
  }
}
