/*
 * Handles taps on the support-structure list. It builds an ItemPlacement for the tapped type, and
 * only if tryPlace succeeds does it close the list and queue a SupportStructurePlaceTask for the
 * GL thread.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.model.ObjectType;

import org.cocos2d.opengl.GLResourceHelper;

class SupportStructureClickListener extends ThrottledItemClickListener {
    final SupportStructureListView listView;

    SupportStructureClickListener(SupportStructureListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view,
            int position, long id) {
        ObjectType item =
                (ObjectType) adapterView.getAdapter().getItem(position);

        ItemPlacement placement = new ItemPlacement(listView.player,
                listView.activity.getGameGrid(), listView.wallet,
                item, listView.activity, listView.billing);
        // When tryPlace returns false, nothing happens and the list stays open. No charge is made
        // here; SupportStructurePlacementCallback does that after placement.
        if (placement.tryPlace()) {
            listView.dismissAndRun();
            // dispatch to main GL thread
            GLResourceHelper.sharedHelper().perform(new SupportStructurePlaceTask(this,
                    item, placement));
        }
    }
}
