/*
 * Dialog button handler that finishes the SDcardMonitor's activity when its action fires, so
 * picking this button closes the activity instead of continuing.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.dialogs.DialogClickAdapter;

class SdCardCancelAdapter extends DialogClickAdapter {
    final SDcardMonitor monitor;

    SdCardCancelAdapter(SDcardMonitor monitor) {
        this.monitor = monitor;
    }


    @Override
    protected void onAction(DialogInterface dialog) {
        monitor.activity.finish();
    }
}
