/*
 * Clock listener that, on each tick, has the dialog's animal adapter rebind the countdown text of
 * its limited-offer rows.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.model.CountdownTimer2;

class DialogTickerTask extends CountdownTimer2 {
  final AnimalPurchaseDialog dialog;

  DialogTickerTask(AnimalPurchaseDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  protected void onTick(long millisUntilFinished) {
    ((AnimalShopAdapter) dialog.list.getAdapter()).refreshTicking();
  }
}
