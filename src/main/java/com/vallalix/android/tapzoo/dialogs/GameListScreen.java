/*
 * Crossbreeding animal list built on BaseListScreen. Its adapter lists every animal from the
 * crossbreeding registry, together with the player state, grid, achievements, an AnimalComparator
 * and the callback's selected animal. Taps go to GameListItemClickListener, which reads
 * visitCallback and onFinish from this screen.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.widget.AdapterView;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;

public class GameListScreen
    extends BaseListScreen<com.vallalix.android.tapzoo.model.AnimalType> {
  private final com.vallalix.android.tapzoo.model.AchievementManager achievements;

  final AnimalSelectionCallback visitCallback;

  /**
   * May be null; ContinueVisitRunnable checks it before running it after a purchase.
   */
  final Runnable onFinish;

  public GameListScreen(ZooActivity activity,
                        com.vallalix.android.tapzoo.model.PlayerState repository,
                        com.vallalix.android.tapzoo.model.TimedBoostTracker store,
                        com.vallalix.android.tapzoo.model.AchievementManager achievements,
                        com.vallalix.android.tapzoo.iap.PurchaseListener billing,
                        com.vallalix.android.tapzoo.render.ZooScene2 game,
                        AnimalSelectionCallback visitCallback,
                        Runnable onFinish) {
    // Passes null as animalToFocus and uses the constructor without a dismiss action.
    super(activity, repository, store, billing, game, null);
    this.achievements = achievements;
    this.visitCallback = visitCallback;
    this.onFinish = onFinish;
  }

  @Override
  protected int getTitleBarBackground() {
    return R.drawable.crossbreedingtopbar;
  }

  @Override
  protected PurchasableListAdapter createAdapter() {
    return new com.vallalix.android.tapzoo.model.CrossbreedAdapter(com.vallalix.android.tapzoo.model.CrossbreedingRegistry
        .getInstance().getAllAnimals(), getLayoutInflater(), repository,
        this.grid, achievements, new AnimalComparator(repository, this.grid),
        visitCallback.getSelectedAnimal());
  }

  @Override
  protected AdapterView.OnItemClickListener getItemClickListener() {
    return new GameListItemClickListener(this);
  }
}
