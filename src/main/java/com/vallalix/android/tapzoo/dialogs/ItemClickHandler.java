/*
 * Throttled click handler for the animal list: it takes the clicked animal type from the adapter
 * and starts a visit through VisitLauncher. It passes a PurchaseRunnable that advances the offer
 * progress and dismisses the dialog.
 */
package com.vallalix.android.tapzoo.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.vallalix.android.tapzoo.model.AnimalType;

class ItemClickHandler extends ThrottledItemClickListener {
  final AnimalPurchaseDialog dialog;

  ItemClickHandler(AnimalPurchaseDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int pos,
      long id) {
    AnimalType item = (AnimalType) parent.getAdapter().getItem(pos);
    new VisitLauncher(dialog.repository, dialog.grid, dialog.wallet, dialog.activity, dialog.billing,
        dialog.game, dialog)
        .startVisit(item, new PurchaseRunnable(this, item));
  }
}
