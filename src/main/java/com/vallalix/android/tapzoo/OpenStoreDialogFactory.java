/*
 * Dialog opener bound to the main menu's animal sprite, not to the store sprite. It builds an
 * AnimalPurchaseDialog from the menu's farm, playerState and purchaseManager plus the activity's
 * zoo view and achievements. It passes PurchasableListDialog.EMPTY_ACTION and null as the last two
 * arguments.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialogs.AnimalPurchaseDialog;
import com.vallalix.android.tapzoo.dialogs.DialogOpener;
import com.vallalix.android.tapzoo.dialogs.PurchasableListDialog;

class OpenStoreDialogFactory extends DialogOpener {
  final MainMenuLayer parent;
  
  OpenStoreDialogFactory(MainMenuLayer parent, ZooActivity activity) {
    super(activity);
    this.parent = parent;
  }
  
  @Override
  public Dialog createDialog(ZooActivity activity) {
    return new AnimalPurchaseDialog(activity, parent.farm,
        parent.playerState, parent.purchaseManager,
        activity.getZooView(),
        activity.getAchievements(), PurchasableListDialog.EMPTY_ACTION, null);
  }
}
