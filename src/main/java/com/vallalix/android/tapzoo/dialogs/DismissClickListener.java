/*
 * Back-button handler for a purchasable list dialog; a tap dismisses the owning dialog without
 * running its finish actions.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

class DismissClickListener extends ThrottledViewClickListener {
    final PurchasableListDialog owner;

    DismissClickListener(PurchasableListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onViewSelected(View v) {
        owner.dismiss();
    }
}
