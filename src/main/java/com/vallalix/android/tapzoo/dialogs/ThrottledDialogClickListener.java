/*
 * Passes dialog button clicks to onDialogSelected at most once every 500 ms for each listener
 * instance. Clicks that come sooner are dropped, not queued.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.model.Clock;

public abstract class ThrottledDialogClickListener implements
        DialogInterface.OnClickListener {

    private long lastClickTime;

    @Override
    public final void onClick(DialogInterface source, int which) {
        // The stored time is read after the check passes, so the 500 ms window starts from the
        // accepted click.
        if (lastClickTime + 500L <= Clock.currentMillis()) {
            lastClickTime = Clock.currentMillis();
            onDialogSelected(source);
        }
    }

    public abstract void onDialogSelected(DialogInterface source);

}
