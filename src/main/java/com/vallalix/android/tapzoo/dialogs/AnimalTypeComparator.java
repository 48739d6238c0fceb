/*
 * Orders animal types for a shop list. Animals with a harvestable cage come first, then unlocked
 * before locked, then by price currency from highest ordinal to lowest, then by price ascending.
 * The grid supplies cage state and the player state decides locking.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.model.AnimalCage;
import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;

import java.util.Comparator;

public class AnimalTypeComparator implements Comparator {
    private final PlayerState repository;
    private GameGrid gameGrid;

    public AnimalTypeComparator(PlayerState repository, GameGrid gameGrid) {
        this.repository = repository;
        this.gameGrid = gameGrid;
    }

    public int compareAnimals(AnimalType animal1, AnimalType animal2) {
        if (!isHarvestable(animal1) && isHarvestable(animal2)) {
            return 1;
        }
        if (isHarvestable(animal1) && !isHarvestable(animal2)) {
            return -1;
        }

        if (animal1.isLockedFor(repository) && !animal2.isLockedFor(repository)) {
            return 1;
        }

        if (!animal1.isLockedFor(repository) && animal2.isLockedFor(repository)) {
            return -1;
        }

        // Ordinals 2 for animal1 and 0 for animal2 give 0 - 2 = -2, so the animal priced in the
        // higher-ordinal currency sorts first.
        if (animal1.getPriceCurrency().ordinal() != animal2.getPriceCurrency()
                .ordinal()) {
            return animal2.getPriceCurrency().ordinal()
                    - animal1.getPriceCurrency().ordinal();
        }

        // Within one currency, prices 300 and 500 give -200, so the cheaper animal comes first.
        int diff = (int) (animal1.getPriceAmount() - animal2.getPriceAmount());
        return diff;
    }

    @Override
    public int compare(Object object1, Object object2) {
        AnimalType animal1 = (AnimalType) object1;
        AnimalType animal2 = (AnimalType) object2;
        return compareAnimals(animal1, animal2);
    }

    public boolean isHarvestable(AnimalType animal) {
        // An animal with no cage on the grid counts as not harvestable.
        AnimalCage cage = gameGrid.getCage(animal);
        return (cage != null && cage.isHarvestable());
    }

}
