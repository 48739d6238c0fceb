/*
 * Click handler wired to the nursery back button; selecting the view dismisses the owning
 * NurseryDialog.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

class BackButtonListener3 extends ThrottledViewClickListener {
    final NurseryDialog owner;

    BackButtonListener3(final NurseryDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onViewSelected(View v) {
        owner.dismiss();
    }
}
