/*
 * Base for list-item click handlers. It drops any click within 500 ms of the last accepted one and
 * passes the rest to onItemSelected.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.model.Clock;

abstract class ThrottledItemClickListener implements AdapterView.OnItemClickListener {

    private long lastClickTime;

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
            long arg3) {
        // For example, after a click accepted at 1000, a click at 1300 is dropped and one at 1500
        // goes through.
        if (lastClickTime + 500L <= Clock.currentMillis()) {
            lastClickTime = Clock.currentMillis();
            onItemSelected(arg0, arg1, arg2, arg3);
        }
    }

    public abstract void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
            long arg3);

}
