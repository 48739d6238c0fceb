/*
 * Handles taps on the staff list. An affordable, unowned type is hired by queuing a StaffHireTask
 * on the GL thread and closing the list. An unaffordable type opens its details, and an affordable
 * type that is already owned does nothing.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.model.ObjectType;

import org.cocos2d.opengl.GLResourceHelper;

class StaffItemClickListener extends ThrottledItemClickListener {
    final StaffListView staffView;

    StaffItemClickListener(StaffListView staffView) {
        this.staffView = staffView;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view,
            int position, long id) {
        final LevelFilteredAdapter adapter =
                (LevelFilteredAdapter) adapterView.getAdapter();
        final ObjectType item = (ObjectType) adapter.getItem(position);
        // Affordability is checked here on the UI thread, but the price is only deducted later,
        // when the queued task runs.
        if (staffView.isHireable(adapter, item)) {
            // dispatch to main GL thread
            GLResourceHelper.sharedHelper().perform(new StaffHireTask(this, item));
            staffView.dismissAndRun();
        } else if (!staffView.player.canAffordAmount(item.getSellPrice())) {
            staffView.openDetails(item);
        }
    }
}
