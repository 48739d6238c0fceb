/*
 * Dialog button listener that only dismisses its dialog; BillingServiceConnection puts it on the
 * No button of the retry dialog.
 */
package com.vallalix.android.tapzoo.iap.google;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.dialogs.DialogClickAdapter;

class DismissListener extends DialogClickAdapter {

    final BillingServiceConnection parent;

    DismissListener(BillingServiceConnection parent) {
        this.parent = parent;
    }

    @Override
    public void onAction(DialogInterface dialog) {
        dialog.dismiss();
    }
}
