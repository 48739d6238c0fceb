package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

/**
 * Opens the experience offer dialog from the shop; the shop wires this up only when the offer wall
 * feature is enabled.
 */
class OfferwallClickListener extends ThrottledViewClickListener {
    final PurchasableListScreen shop;

    OfferwallClickListener(PurchasableListScreen shop) {
        this.shop = shop;
    }

    @Override
    public void onViewSelected(View v) {
        shop.showExperienceDialog();
    }
}
