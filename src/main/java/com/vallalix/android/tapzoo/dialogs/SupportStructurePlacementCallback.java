/*
 * Completes a support-structure purchase once the touch layer reports the item placed. It charges
 * the player for the type, saves the placed item to the database and logs the purchase.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.model.GridObject;
import com.vallalix.android.tapzoo.model.ObjectType;
import com.vallalix.android.tapzoo.model.PlacedItem2;
import com.vallalix.android.tapzoo.render.ItemListener;

class SupportStructurePlacementCallback implements ItemListener {
    final SupportStructurePlaceTask task;

    SupportStructurePlacementCallback(SupportStructurePlaceTask task) {
        this.task = task;
    }

    public void onPlaced(PlacedItem2 placedItem) {
        ObjectType itemType = placedItem.getDefinition();
        task.clickListener.listView.player.purchase(itemType);
        TapZooDatabaseHelper.getInstanceWithoutContext().addSupportStructure(placedItem);
        Analytics.getInstance().logStructureBought(itemType);
    }

    @Override
    public void onChanged(GridObject result) {
        // The result is cast to PlacedItem2, so this listener must only receive placements of that
        // class.
        onPlaced((PlacedItem2) result);
    }
}
