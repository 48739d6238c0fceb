/*
 * Dismisses its AboutDialog when the exit view is selected, with clicks filtered through the
 * throttling base class's onViewSelected hook.
 */
package com.vallalix.android.tapzoo;

import android.view.View;

import com.vallalix.android.tapzoo.dialogs.ThrottledViewClickListener;

class AboutExitListener extends ThrottledViewClickListener {
    final AboutDialog dialog;

    AboutExitListener(AboutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onViewSelected(View v) {
        dialog.dismiss();
    }
}
