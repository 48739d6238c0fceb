package com.vallalix.android.tapzoo.dialogs;

import android.view.View;

/**
 * Handles the offer's OK button. It builds a VisitLauncher from the activity's player, grid,
 * currency sale, purchase listener and zoo view, along with this dialog, and starts a visit for
 * the offered animal with an empty follow-up action.
 */
class OfferOkListener extends ThrottledViewClickListener {
    final LimitedTimeOfferDialog dialog;

    OfferOkListener(LimitedTimeOfferDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onViewSelected(View view) {
        VisitLauncher launcher = new VisitLauncher(
                dialog.activity.getPlayer(),
                dialog.activity.getGameGrid(),
                dialog.activity.getCurrencySale(),
                dialog.activity,
                dialog.activity.getIapManager(),
                dialog.activity.getZooView(),
                dialog);

        launcher.startVisit(dialog.offer, PurchasableListDialog.EMPTY_ACTION);
    }
}
