/*
 * Keeps, in input order, the object types whose placed count on the grid is below their max owned;
 * the input list is left unchanged.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.model.GameGrid;
import com.vallalix.android.tapzoo.model.ObjectType;

import java.util.ArrayList;
import java.util.List;

public class HarvestFilter {

	private List<ObjectType> items;

	public HarvestFilter(List<ObjectType> items) {
		this.items = items;
	}

	public List<ObjectType> filterAffordable(GameGrid grid) {
		List<ObjectType> playerHas = new ArrayList<ObjectType>();

		for (ObjectType objectType : items) {
			int count = grid.countPlaced(objectType);

			// Strictly below: with max 3, a type with 3 placed is dropped and one with 2 placed
			// stays.
			if (count < objectType.getMaxOwned()) {
				playerHas.add(objectType);
			}
		}

		return playerHas;
	}
}
