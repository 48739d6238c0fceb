/*
 * Base for purchasable animal list dialogs that keep the zoo scene and player state at hand. Both
 * constructors pass the scene's game grid up to PurchasableListDialog, so the scene must exist
 * before the screen is built, and the dismiss action goes up as a one-item list. The full animal
 * type list is loaded only in onCreate, so neighbors stays null until the dialog has been created.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.os.Bundle;

import com.google.common.collect.Lists;
import com.vallalix.android.tapzoo.ZooActivity;

import java.util.List;

public abstract class BaseListScreen<T extends com.vallalix.android.tapzoo.model.AnimalItem>
    extends PurchasableListDialog<T> {
  protected List<com.vallalix.android.tapzoo.model.AnimalType> neighbors;
  protected com.vallalix.android.tapzoo.render.ZooScene2 game;
  protected com.vallalix.android.tapzoo.model.PlayerState repository;

  public BaseListScreen(ZooActivity activity,
                        com.vallalix.android.tapzoo.model.PlayerState repository,
                        com.vallalix.android.tapzoo.model.TimedBoostTracker store,
                        com.vallalix.android.tapzoo.iap.PurchaseListener billing,
                        com.vallalix.android.tapzoo.render.ZooScene2 game,
                        com.vallalix.android.tapzoo.model.AnimalType animalToFocus) {
    // The overload without a dismiss action passes EMPTY_ACTION in its place.
    this(activity, repository, store, billing, game, EMPTY_ACTION, animalToFocus);
  }

  public BaseListScreen(ZooActivity activity,
                        com.vallalix.android.tapzoo.model.PlayerState repository,
                        com.vallalix.android.tapzoo.model.TimedBoostTracker store,
                        com.vallalix.android.tapzoo.iap.PurchaseListener billing,
                        com.vallalix.android.tapzoo.render.ZooScene2 game,
                        Runnable onDismiss,
                        com.vallalix.android.tapzoo.model.AnimalType animalToFocus) {
    // Wraps the single dismiss runnable in a new list, since the parent takes a list of actions.
    super(activity, repository, game.getGameGrid(), store, billing,
          Lists.newArrayList(onDismiss), animalToFocus);
    this.game = game;
    this.repository = repository;
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    // Populate all the animals
    neighbors = com.vallalix.android.tapzoo.model.AnimalTypeFactory.getInstance().getAllAnimalTypes();
  }
}
