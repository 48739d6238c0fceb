/*
 * Handles a tap on a sidewalk shop row: it checks that the chosen type can be afforded and fits on
 * the grid, then closes the shop and hands the placement to the GL thread.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.model.GameObjectType;

import org.cocos2d.opengl.GLResourceHelper;

class ItemClickHandler2 extends ThrottledItemClickListener {
    final ShopListDialog dialog;

    ItemClickHandler2(ShopListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> listView, View convertView,
            int arrayIndex, long itemId) {
        GameObjectType selected = (GameObjectType) listView
                .getItemAtPosition(arrayIndex);
        ItemPlacement placement = new ItemPlacement(dialog.player,
                dialog.gridHolder.getGameGrid(), dialog.activity.getCurrencySale(),
                selected, dialog.activity, dialog.billing);
        // On false, tryPlace has already shown any buy dialog or no-room prompt it needs, so
        // nothing else happens here.
        if (placement.tryPlace()) {
            dialog.dismissAndRun();
            GLResourceHelper.GLResourceTask task = new PerformPurchaseTask2(this, selected, placement);
            GLResourceHelper.sharedHelper().perform(task);
        }
    }
}
