/*
 * Guava predicate that decides whether an animal type may be offered for purchase. It combines
 * lock and achievement state, the player's level, crossbreeding progeny status, whether an offer
 * is active, and how many of the animal its cage holds.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.model.AchievementManager;
import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.CrossbreedingRegistry;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;

class PurchaseEligibilityPredicate implements Predicate {
    private final PlayerState repository;
    private final GameGrid gameGrid;
    private final AchievementManager achievements;

    public PurchaseEligibilityPredicate(PlayerState repository,
            GameGrid gameGrid, AchievementManager achievements) {
        this.repository = repository;
        this.gameGrid = gameGrid;
        this.achievements = achievements;
    }

    @Override
    public boolean apply(Object input) {
        AnimalType animal = (AnimalType) input;
        return isEligible(animal);
    }

    public boolean isEligible(AnimalType animal) {
        CrossbreedingRegistry cr = CrossbreedingRegistry.getInstance();
        boolean partners = cr.isProgeny(animal);
        // The player can reach animals up to two levels above their own: at level 5, required
        // levels up to 7 pass.
        boolean canPurchase = animal.getRequiredLevel() <= repository.getLevel() + 2;
        if (animal.isLocked() && !achievements.isUnlocked(animal)) {
            return false;
        } else {
            AnimalCage cage = gameGrid.getCage(animal);
            // With no active offer, the animal is eligible only when an existing cage already
            // holds at least two.
            if (!animal.isOfferActive()) {
                if (cage == null || cage.getAnimalCount() <= 1) {
                    return false;
                }
            } else if (canPurchase && partners) {
                if (cage == null || cage.getAnimalCount() < 1) {
                    return false;
                }
            } else if (!canPurchase || !animal.isPurchasable()) {
                return false;
            }
        }
        return true;
    }

}
