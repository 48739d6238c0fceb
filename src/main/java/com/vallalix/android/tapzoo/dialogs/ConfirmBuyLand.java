/*
 * Positive-button handler of the no-placement prompt: it closes the prompt and opens the land
 * upgrade dialog from the activity's player, grid, sale and IAP manager.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.DialogInterface;

class ConfirmBuyLand extends DialogClickAdapter {
    final NoPlacementPrompt prompt;

    ConfirmBuyLand(NoPlacementPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public void onAction(DialogInterface dlg) {
        dlg.dismiss();
        // The same empty action fills all three callback slots of the upgrade dialog.
        Runnable nop = PurchasableListDialog.EMPTY_ACTION;
        new LandUpgradeDialog(prompt.activity,
                prompt.activity.getPlayer(), prompt.activity.getGameGrid(),
                prompt.activity.getCurrencySale(), nop,
                nop, nop, prompt.activity.getIapManager()).show();
    }
}
