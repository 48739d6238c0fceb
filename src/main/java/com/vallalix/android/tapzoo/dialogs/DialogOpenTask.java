/*
 * Creates, sizes and shows the dialog of its DialogOpener, as a task posted to the main thread.
 * Any Throwable during creation or showing is reported, and this same task is reposted after the
 * opener's delay until attempts reaches the opener's retry count. After that, the opener's
 * onFailed hook runs. The attempts counter lives on this task instance, which is reused for every
 * retry.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.Dialog;
import android.view.ViewGroup.LayoutParams;

import com.vallalix.android.tapzoo.ShutdownGuardRunnable;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;

class DialogOpenTask extends ShutdownGuardRunnable {
    private int attempts = 0;
    final DialogOpener opener;

    DialogOpenTask(DialogOpener opener, ZooActivity activity) {
        super(activity);
        this.opener = opener;
    }

    @Override
    public void execute() {
        Dialog dialog = null;
        try {
            dialog = opener.createDialog(opener.activity);
            // Makes the dialog window fill the screen in both directions.
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            dialog.setOwnerActivity(opener.activity);
            dialog.show();
        } catch (Throwable e) {
            if (attempts < opener.retryCount) {
                attempts ++;
                // The report names the dialog's class if creation succeeded before the failure, or
                // "null" if creation itself threw.
                ErrorReporter.report(new ContinuableException(
                        "Failed to open dialog with DialogOpener: " +
                        (dialog == null ? "null" : dialog.getClass().getName()), e));
                // Retry after the opener's delay
                opener.activity.postToMainDelayed(this, opener.retryDelay);
            } else {
                opener.onFailed();
            }
        }
    }
}
