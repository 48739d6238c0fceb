/*
 * Dialog button listener that only dismisses its dialog; BillingServiceConnection puts it on the
 * OK button of its message dialogs.
 */
package com.vallalix.android.tapzoo.iap.google;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.dialogs.DialogClickAdapter;

class OkDismissListener extends DialogClickAdapter {

    final BillingServiceConnection parent;

    OkDismissListener(BillingServiceConnection parent) {
        this.parent = parent;
    }

    @Override
    public void onAction(DialogInterface dialog) {
        dialog.dismiss();
    }
}
