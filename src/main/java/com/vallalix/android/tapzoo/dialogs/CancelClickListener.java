/*
 * Cancel button handler for the reminders dialog. It clears every reminder flag and then dismisses
 * the dialog.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final RemindersDialog dialog;
    CancelClickListener(RemindersDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.disableReminders();
        dialog.dismiss();
    }
}
