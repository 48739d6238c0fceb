/*
 * View-click version of the same 500 ms throttle. Accepted clicks reach onViewSelected and the
 * others are dropped.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

import com.vallalix.android.tapzoo.model.Clock;

public abstract class ThrottledViewClickListener implements
        View.OnClickListener {

    private long lastClickTime;

    @Override
    public final void onClick(View view) {
        // Each instance keeps its own time, so separate listeners throttle independently.
        if (lastClickTime + 500L <= Clock.currentMillis()) {
            lastClickTime = Clock.currentMillis();
            onViewSelected(view);
        }
    }

    public abstract void onViewSelected(View view);

}
