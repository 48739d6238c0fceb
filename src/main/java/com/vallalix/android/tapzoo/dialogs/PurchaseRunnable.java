/*
 * Callback given to the visit launcher: it advances the animal's limited-offer progress, then
 * calls the dialog's dismissAndRun.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.model.AnimalType;

class PurchaseRunnable implements Runnable {
  final ItemClickHandler parent;

  final AnimalType item;

  PurchaseRunnable(ItemClickHandler parent, AnimalType item) {
    this.parent = parent;
    this.item = item;
  }
  
  @Override
  public void run() {
    item.incrementLtoProgress();
    parent.dialog.dismissAndRun();
  }
}
