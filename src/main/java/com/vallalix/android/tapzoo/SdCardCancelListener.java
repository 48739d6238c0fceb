/*
 * Finishes the monitor's activity when the dialog is cancelled, for example with the back key,
 * just like the cancel button handler.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

class SdCardCancelListener implements DialogInterface.OnCancelListener {
    final SDcardMonitor monitor;

    SdCardCancelListener(SDcardMonitor monitor) {
        this.monitor = monitor;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        monitor.activity.finish();
    }
}
