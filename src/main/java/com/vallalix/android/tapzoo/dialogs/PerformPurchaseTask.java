/*
 * Queued on the GL resource helper after a placement check succeeds. perform asks the activity's
 * touch layer to place the item using the ItemPlacement. It passes a new PurchaseCallback that
 * reads this task's player and item when the touch layer reports a change.
 */
package com.vallalix.android.tapzoo.dialogs;

import javax.microedition.khronos.opengles.GL10;

import com.vallalix.android.tapzoo.model.GameObjectType;
import com.vallalix.android.tapzoo.model.PlayerState;

import org.cocos2d.opengl.GLResourceHelper;

class PerformPurchaseTask implements GLResourceHelper.GLResourceTask {
    final ItemClickListener clickListener;
    final PlayerState player;
    final GameObjectType item;
    final ItemPlacement purchase;

    PerformPurchaseTask(ItemClickListener listener, PlayerState state, GameObjectType type,
            ItemPlacement purchase) {
        this.clickListener = listener;
        this.player = state;
        this.item = type;
        this.purchase = purchase;
    }

    @Override
    public void perform(GL10 gl) {
        PurchaseCallback callback = new PurchaseCallback(this);
        clickListener.panel.activity.getTouchLayer()
                .placeItem(item, callback, purchase);
    }
}
