/*
 * A Guava predicate that CrossbreedAdapter passes to Collections2.filter to decide which animal
 * types may be listed for crossbreeding, from achievement unlocks, zoo habitats and player level.
 */
package com.vallalix.android.tapzoo.model;

import com.google.common.base.Predicate;

final class CrossbreedFilter implements Predicate {
    final AchievementManager animalFilter;
    final GameGrid zoo;
    final AnimalType selectedAnimal ;
    final PlayerState player;

    CrossbreedFilter(AchievementManager filter, GameGrid zoo, AnimalType selectedAnimal, PlayerState player) {
      this.animalFilter = filter;
      this.zoo = zoo;
      this.selectedAnimal = selectedAnimal;
      this.player = player;
    }

    /**
     * Only types with parent animals need a matching habitat in the zoo; other types are never
     * blocked here.
     */
    private boolean isBlockedByZoo(final AnimalType type, GameGrid zoo) {
      return type.hasParentAnimals() && !zoo.hasHabitatFor(type);
	  }

    /**
     * Lets the list show types up to two levels ahead: at level 5 a type needing level 7 passes,
     * one needing 8 does not.
     */
    private boolean isLevelReached(final AnimalType type, PlayerState player) {
      final int currentLevel = player.getLevel();
      return currentLevel + 2 >= type.getRequiredLevel();
	  }


    @Override
    public boolean apply(Object input) {
      // A non-AnimalType input fails this cast with a ClassCastException.
      AnimalType type = (AnimalType) input;
      return passes(type);
    }

    /**
     * The level check applies only when no animal is selected; with a selection, just the lock and
     * habitat checks remain.
     */
    public boolean passes(final AnimalType type) {
      return !CrossbreedAdapter.isStillLocked(type, animalFilter) && !isBlockedByZoo(type, zoo) &&
              (selectedAnimal != null || isLevelReached(type, player));
    }
  }
