/*
 * GL-thread step of a sidewalk purchase that asks the shop's touch layer to place the chosen type,
 * passing a callback that records the purchase once the item lands.
 */
package com.vallalix.android.tapzoo.dialogs;

import javax.microedition.khronos.opengles.GL10;

import com.vallalix.android.tapzoo.model.GameObjectType;

import org.cocos2d.opengl.GLResourceHelper;

/**
 * Runs on the GL thread so placeItem can touch rendering state.
 */
class PerformPurchaseTask2 implements GLResourceHelper.GLResourceTask {
    final ItemClickHandler2 handler;
    final GameObjectType item;

    final ItemPlacement placement;

    PerformPurchaseTask2(ItemClickHandler2 owner,
            GameObjectType item, ItemPlacement placement) {
        handler = owner;
        this.item = item;

        this.placement = placement;
    }

    @Override
    public void perform(GL10 gl) {
        // The callback reads the item and the dialog back through this task.
        final PurchaseCallback2 callback = new PurchaseCallback2(this);
        handler.dialog.purchaser.placeItem(item, callback, placement);
    }
}
