/*
 * Handles the positive button of the no-room prompt by closing it and opening the land upgrade
 * dialog, built from the context that the pending item placement carries.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.DialogInterface;

class BuyLandClickListener extends DialogClickAdapter {
    final NoRoomPrompt prompt;

    BuyLandClickListener(NoRoomPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onAction(DialogInterface dialog) {
        dialog.dismiss();
        // The three list-dialog actions are the shared no-op, so closing the land dialog triggers
        // nothing further from here.
        LandUpgradeDialog landDialog = new LandUpgradeDialog(
                prompt.placement.activity, prompt.placement.player,
                prompt.placement.grid, prompt.placement.wallet,
                PurchasableListDialog.EMPTY_ACTION, PurchasableListDialog.EMPTY_ACTION,
                PurchasableListDialog.EMPTY_ACTION, prompt.placement.billing);
        landDialog.show();
    }
}
