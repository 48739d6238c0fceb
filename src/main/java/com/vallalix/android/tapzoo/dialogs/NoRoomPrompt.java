/*
 * Runnable posted to the main thread when an item does not fit; it asks whether to buy land, with
 * yes opening the land dialog and no just closing the prompt.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.app.AlertDialog;

class NoRoomPrompt implements Runnable {
    final ItemPlacement placement;

    NoRoomPrompt(ItemPlacement placement) {
        this.placement = placement;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new KeyAwareDialogBuilder(placement.activity);
        builder.setMessage("You don't have a place on your map to put anything new. "
                + "Get more land, pick up trash, or rearrange your zoo! "
                + "Do you want to purchase land now?");
        // Both button handlers reach the placement's context through this prompt.
        builder.setPositiveButton(android.R.string.yes, new BuyLandClickListener(this));
        builder.setNegativeButton(android.R.string.no, new CancelLandClickListener(this));
        builder.show();
    }
}
