/*
 * OK button handler for MessageDialog: runs the subclass's onConfirm hook first, then dismisses
 * the dialog.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

class OkClickListener extends ThrottledViewClickListener {
    final MessageDialog owner;

    OkClickListener(final MessageDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onViewSelected(View v) {
        owner.onConfirm();
        owner.dismiss();
    }
}
