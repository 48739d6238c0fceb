/*
 * Handles a tap on an item in an ItemListPanel. It builds an ItemPlacement from the player, the
 * buildings layer's grid, the currency sale, the tapped type, the activity and the panel's
 * billing. Only when tryPlace succeeds does the panel close and a PerformPurchaseTask get queued
 * on the GL resource helper.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.GridObjectLayer;
import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.PlayerState;

import org.cocos2d.opengl.GLResourceHelper;

class ItemClickListener extends ThrottledItemClickListener {
    final ItemListPanel panel;
    ItemClickListener(ItemListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemSelected(
            AdapterView<?> parent, View view, int position, long id) {
        // Rows are cast to GameObjectType, the type the panel's adapter is built from.
        final GameObjectType type = (GameObjectType)
                parent.getItemAtPosition(position);
        final PlayerState state = panel.activity.getPlayer();
        GridObjectLayer events = panel.activity.getBuildings();
        final ItemPlacement purchase = new ItemPlacement(state,
                events.getGameGrid(), panel.activity.getCurrencySale(),
                type, panel.activity, panel.billing);
        if (purchase.tryPlace()) {
            panel.dismissAndRun();
            GLResourceHelper.sharedHelper().perform(
                    new PerformPurchaseTask(this, state, type, purchase));
        }
    }
}
