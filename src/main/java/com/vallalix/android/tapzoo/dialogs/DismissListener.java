/*
 * Stops the purchase dialog's countdown when the dialog is dismissed by removing its ticker from
 * the Clock, undoing the registration made in onStart. The ticker comes from the field, not from
 * the callback's parameter.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.util.Logger;

class DismissListener implements DialogInterface.OnDismissListener {
  final AnimalPurchaseDialog dialog;

  DismissListener(AnimalPurchaseDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void onDismiss(DialogInterface dialog) {
    Logger.logDebugMessage("AnimalPurchaseDialog.ticker", "stopping ticking");
    Clock.getInstance().removeListener(this.dialog.ticker);
  }
}
