/*
 * Click handler that dismisses the achievement details dialog it was built with, whatever view was
 * tapped.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener {
    final AchievementDetailsDialog dialog;

    DismissClickListener2(AchievementDetailsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
