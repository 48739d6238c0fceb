/*
 * Closes the land upgrade dialog when its back button is tapped; the dialog wires this up only
 * when the back-button feature is enabled.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

class BackButtonListener2 extends ThrottledViewClickListener {
    final LandUpgradeDialog dialog;

    BackButtonListener2(LandUpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onViewSelected(View v) {
        dialog.dismiss();
    }
}
