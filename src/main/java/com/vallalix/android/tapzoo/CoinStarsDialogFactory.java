/*
 * Dialog opener bound to MainMenuLayer's coin-stars sprite; createDialog builds a
 * PurchasableListScreen from the menu's farm, playerState and purchaseManager, using the activity
 * argument rather than a stored one.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialogs.DialogOpener;
import com.vallalix.android.tapzoo.dialogs.PurchasableListScreen;

class CoinStarsDialogFactory extends DialogOpener {
  final MainMenuLayer parent;
  
  CoinStarsDialogFactory(MainMenuLayer parent, ZooActivity activity) {
    super(activity);
    this.parent = parent;
  }
  
  @Override
  public Dialog createDialog(ZooActivity activity) {
    return new PurchasableListScreen(activity, parent.farm,
        parent.playerState, parent.purchaseManager);
  }
}
