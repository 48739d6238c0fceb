package com.vallalix.android.tapzoo.dialogs;

import com.google.common.base.Predicate;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.util.Logger;

/**
 * Decides which animal types qualify for a limited-time offer, and logs each animal it checks at
 * error level under the tag LTO.
 */
class OfferEligibilityPredicate implements Predicate<AnimalType> {
    final LimitedTimeOfferDialog dialog;

    OfferEligibilityPredicate(LimitedTimeOfferDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean apply(AnimalType animal) {
        GameGrid grid = dialog.activity.getGameGrid();
        Logger.logErrorMessage(
                "LTO",
                "Player level: " + dialog.activity
                        .getPlayer()
                        .getLevel()
                        + " Animal: " + animal.getName()
                        + " Required level: " + animal.getRequiredLevel());

        // All four must hold: the offer is active, the player's level is at least the animal's
        // required level, fewer than two of the animal are owned, and the offer progress is below
        // 2. For example, at level 12, with a required level of 10, one animal in its cage and a
        // progress of 1, the animal qualifies. findCage is called only when the grid holds the
        // type, because the || stops early.
        return animal.isOfferActive() &&
               dialog.activity.getPlayer().getLevel() >= animal.getRequiredLevel() &&
               // not owned, or fewer than two owned
               (!grid.containsAnimalType(animal) || grid.findCage(animal)
                       .getAnimalCount() < 2) &&
               animal.getLtoProgress() < 2;
    }

}
