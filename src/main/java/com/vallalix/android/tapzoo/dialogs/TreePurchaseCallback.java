/*
 * Placement listener that, once a building is placed, passes it to the player's purchase method,
 * saves it to the database and reports the purchase to analytics.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.model.GridObject;
import com.vallalix.android.tapzoo.model.PlacedBuilding;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.render.ItemListener;

class TreePurchaseCallback implements ItemListener {
	TreePurchaseCallback(PurchaseTask task) {
		this.task = task;
	}

	final PurchaseTask task;

	public void onPurchased(PlacedBuilding object) {
		task.parent.owner.activity.getPlayer().purchase(object.getBuilding());

		TapZooDatabaseHelper.getInstanceWithoutContext().addPlacedBuilding(object);					
		Analytics.getInstance().trackPurchase(object.getBuilding());			
	}

	@Override
	public void onChanged(GridObject item) {
		// Casts the changed item to PlacedBuilding; any other GridObject throws
		// ClassCastException.
		onPurchased((PlacedBuilding) item);
	}
}
