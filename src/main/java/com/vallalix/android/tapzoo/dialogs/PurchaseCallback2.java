/*
 * Records a sidewalk purchase once the touch layer reports the placed object: it saves the item to
 * the database, passes the type to the player's purchase method, and logs it to analytics.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.model.GridObject;
import com.vallalix.android.tapzoo.model.SidewalkItem;
import com.vallalix.android.tapzoo.render.ItemListener;

class PurchaseCallback2 implements ItemListener {
    final PerformPurchaseTask2 task;

    PurchaseCallback2(PerformPurchaseTask2 task) {
        this.task = task;
    }

    public void onPurchased(SidewalkItem node) {
        TapZooDatabaseHelper.getInstanceWithoutContext().addSidewalkItem(node);
        task.handler.dialog.activity.getPlayer().purchase(task.item);
        Analytics.getInstance().logPurchase(task.item);
    }

    @Override
    public void onChanged(GridObject object) {
        // The reported object must be a SidewalkItem, or the cast throws.
        onPurchased((SidewalkItem) object);
    }
}
