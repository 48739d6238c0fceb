/*
 * Base listener that funnels dialog cancel, dialog button clicks and plain view clicks into a
 * single onAction call, run at most once per instance.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.DialogInterface;
import android.view.View;

public abstract class DialogClickAdapter implements DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener, View.OnClickListener {
    /**
     * Set on the first event and never reset, so every later click or cancel on the same adapter
     * is ignored.
     */
    private boolean handled;

    private void runOnce(DialogInterface dialog) {
        if (!handled) {
            handled = true;
            onAction(dialog);
        }
    }

    private void handleClick() {
        // A view click has no DialogInterface, so onAction receives null on this path.
        runOnce(null);
    }

    protected abstract void onAction(DialogInterface dialog);

    @Override
    public final void onCancel(DialogInterface dialog) {
        runOnce(dialog);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        runOnce(dialog);
    }

    @Override
    public final void onClick(View v) {
        handleClick();
    }
}
