/*
 * Listener given to the touch layer when an item is placed. On a change it casts the grid object
 * to Decoration, saves it to the database, records the purchase of the task's item type on the
 * player, and logs it to analytics, in that order.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.model.Decoration;
import com.vallalix.android.tapzoo.model.GridObject;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.render.ItemListener;

class PurchaseCallback implements ItemListener {
    final PerformPurchaseTask task;
    PurchaseCallback(PerformPurchaseTask performPurchaseTask) {
        this.task = performPurchaseTask;
    }

    public void onPurchased(Decoration item) {
        TapZooDatabaseHelper.getInstanceWithoutContext().addDecoration(item);
        task.player.purchase(task.item);
        Analytics.getInstance().logItemPurchase(task.item);
    }

    @Override
    public void onChanged(GridObject gridObj) {
        onPurchased((Decoration) gridObj);
    }

}
