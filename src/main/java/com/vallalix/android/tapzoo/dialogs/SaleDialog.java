/*
 * Full-screen sale offer whose close button dismisses it and whose OK button opens the purchase
 * list.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.AlertDialog;
import android.os.Bundle;

import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.ZooActivity;

public class SaleDialog extends AlertDialog {

    final ZooActivity activity;

    Runnable pendingAction;

    /**
     * Static, so it is shared by every SaleDialog: once any instance has shown, show does nothing
     * for all of them while this stays true.
     */
    public static boolean showing = false;

    public SaleDialog(ZooActivity a) {
        super(a, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setCanceledOnTouchOutside(false);
        activity = a;
    }

    public boolean checkAndPurchase() {
        if (!activity.getCurrencySale().isEffective()) {
            return false;
        }

        // True means the show was queued on the main thread, not that the dialog appeared; it may
        // still be skipped by the showing flag.
        activity.postToMain(new SaleTask(this, activity));

        return true;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.sale_dialog);

        findViewById(R.id.close).setOnClickListener(new SaleCloseClickListener(this));

        findViewById(R.id.ok_button).setOnClickListener(new SaleOkClickListener(this));
    }

    @Override
    public void show() {
        if (!showing) {
            showing = true;
            super.show();
        }
    }

}
