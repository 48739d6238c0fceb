/*
 * Sorts animal types for display. Animals the player has in stock come first, then animals not
 * locked for the player, then higher currency ordinals, then lower price amounts. The raw compare
 * method casts both arguments to AnimalType and passes them to compareAnimals, which reads stock
 * counts through the grid and player given at construction.
 */
package com.vallalix.android.tapzoo.dialogs;

import java.util.Comparator;

import com.vallalix.android.tapzoo.model.AnimalType;
import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.PlayerState;

public class AnimalComparator implements Comparator {
	public AnimalComparator(PlayerState player, GameGrid tag) {
		this.player = player;
		this.tag = tag;
	}
	private final PlayerState player;
	private GameGrid tag;
	
	public int compareAnimals(AnimalType a1, AnimalType a2) {
		// The default of 1 places a1 after a2, so the two empty branches below keep that result.
		int compare = 1;
		if (a1.getStockCount(tag, player) != 0 && a2.getStockCount(tag, player) == 0) {
			compare = -1;
		} else if (a1.getStockCount(tag, player) == 0 && a2.getStockCount(tag, player) != 0) {
			// a1 is to the right (greater) of a2.
		} else if (!a1.isLockedFor(player) && a2.isLockedFor(player)) {
			compare = -1;
		} else if (a1.isLockedFor(player) && !a2.isLockedFor(player)) {
			// a1 is to the right (greater) of a2.
		} else if (a1.getPriceCurrency().ordinal() != a2.getPriceCurrency().ordinal()) {
			// For example, currency ordinals 2 for a1 and 0 for a2 give 0 - 2 = -2, so a1 sorts
			// first.
			compare = a2.getPriceCurrency().ordinal() - a1.getPriceCurrency().ordinal();
		} else {
		    // The difference is mapped to -1, 0 or 1 rather than returned, because a long cannot
		    // be returned as an int without a cast.
		    long diff = a1.getPriceAmount() - a2.getPriceAmount();
		    if (diff > 0) {
		    	compare = 1;
		    } else if (diff < 0) {
		    	compare = -1;
		    } else {
		    	compare = 0;
		    }
		}
		return compare;
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		AnimalType a1 = (AnimalType) o1;
		AnimalType a2 = (AnimalType) o2;
		return compareAnimals(a1, a2);
	}
}
