/*
 * Watches the player's level and, whenever it rises above the last level seen, adds an lto entry
 * to the activity's database for every level-based animal type whose unlock level to maximum offer
 * level range, both ends inclusive, covers the new level.
 */
package com.vallalix.android.tapzoo;

import com.vallalix.android.tapzoo.model.AnimalAvailability;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.AnimalTypeFactory;
import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.model.Observer;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.persistence.LevelLtoEntry;

class LevelEventWatcher implements Observer {

    final ZooActivity activity;

    final PlayerState player;

    int lastLevel;

    LevelEventWatcher(ZooActivity activity, PlayerState player) {
        this.activity = activity;
        this.player = player;
        // With -1 as the starting mark, the first notification at any level of 0 or above counts
        // as a rise and creates entries.
        lastLevel = -1;
    }

    @Override
    public void onChanged() {
        int currentLevel = player.getLevel();
        if (currentLevel > lastLevel) {
            // A new level has been reached; create lto entries for all
            // level-based ltos whose level range includes this level.
            AnimalTypeFactory factory = AnimalTypeFactory.getInstance();
            for (AnimalType type : factory.getAllAnimalTypes()) {
                // Example: a type with unlock level 5 and maximum offer level 8 gets an entry at
                // levels 5 to 8, but not at 9.
                if (type.getAvailabilityMode() == AnimalAvailability.LEVEL
                        && type.getUnlockLevel() <= currentLevel
                        && type.getMaxLevelOffer() >= currentLevel) {
                    // Each entry expires at the current clock time plus that type's offer
                    // duration.
                    activity.db.addLevelLtoEntry(new LevelLtoEntry(type, Clock
                            .getTimeInMillis() + type.getLevelBasedOfferMillis()));
                }
            }
        }
        // The mark is set on every call, so after a drop in level, climbing back above it creates
        // entries again.
        lastLevel = currentLevel;
    }

}
