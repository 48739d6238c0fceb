/*
 * A predicate that keeps only the animal types the shop should offer; AnimalShopAdapter uses it to
 * filter its list before display.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.CrossbreedingRegistry;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;

class AnimalFilter implements Predicate {
  private final GameGrid shopState;

  private final PlayerState player;

  private final AchievementManager levelChecker;

  public AnimalFilter(GameGrid shopState, PlayerState player, AchievementManager levelChecker) {
    this.shopState = shopState;
    this.player = player;
    this.levelChecker = levelChecker;
  }
  
  @Override
  public boolean apply(Object other) {
    return isPurchasable((AnimalType) other);
  }

  /**
   * Whether the item is purchasable by the player.
   */
  public boolean isPurchasable(AnimalType item) {
    AnimalCage cage = shopState.findCage(item);

    // All conditions must hold: the animal is not a crossbreeding offspring, is purchasable, is
    // unlocked if locked, has an active offer, needs a level at most two above the player's, and
    // has room in any existing cage. For example, a level 7 player sees animals that need up to
    // level 9.
    return !CrossbreedingRegistry.getInstance().isProgeny(item)
        && item.isPurchasable()
        && (!item.isLocked() || levelChecker.isUnlocked(item))
        && item.isOfferActive()
        && item.getRequiredLevel() <= player.getLevel() + 2
        && (cage == null || cage.getAnimalCount() < item.getCapacity());
  }
}
