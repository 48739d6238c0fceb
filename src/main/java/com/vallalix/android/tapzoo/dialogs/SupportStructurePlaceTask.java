/*
 * Passes a confirmed placement to the touch layer on the GL thread. It attaches a callback that
 * completes the purchase once the item has been placed.
 */
package com.vallalix.android.tapzoo.dialogs;

import javax.microedition.khronos.opengles.GL10;

import com.vallalix.android.tapzoo.model.ObjectType;

import org.cocos2d.opengl.GLResourceHelper;

class SupportStructurePlaceTask implements GLResourceHelper.GLResourceTask {
    final SupportStructureClickListener clickListener;
    final ObjectType item;
    final ItemPlacement placement;

    SupportStructurePlaceTask(SupportStructureClickListener clickListener,
            ObjectType item, ItemPlacement placement) {
        this.clickListener = clickListener;
        this.item = item;
        this.placement = placement;
    }

    // This is run from main GL thread. So it can do GL stuff.
    @Override
    public void perform(GL10 gl) {
        // Reaches the touch layer through the click listener's list view. The callback is given
        // this task so it can reach the player by the same path.
        clickListener.listView.placer.placeItem(item,
                new SupportStructurePlacementCallback(this), placement);
    }
}
