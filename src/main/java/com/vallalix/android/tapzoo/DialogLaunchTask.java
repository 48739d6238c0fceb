/*
 * Opens a CrossbreedingDialog for the dialog id given at construction, through DialogOpener.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialogs.CrossbreedingDialog;
import com.vallalix.android.tapzoo.dialogs.DialogOpener;
import com.vallalix.android.tapzoo.dialogs.PurchasableListDialog;

class DialogLaunchTask extends DialogOpener {
  final ZooActivity zooActivity;
  final int dialogId;

  DialogLaunchTask(ZooActivity zooActivity, ZooActivity activity, final int id) {
    super(activity);
    this.zooActivity = zooActivity;
    dialogId = id;
  }

  @Override
  public Dialog createDialog(ZooActivity activity) {
    // Player, currency sale and purchase manager come from the stored activity, while the zoo view
    // comes from the argument. EMPTY_ACTION is passed as the dialog's action.
    return new CrossbreedingDialog(activity, zooActivity.player, zooActivity.currencySale,
            zooActivity.iapManager, activity.getZooView(), dialogId,
            PurchasableListDialog.EMPTY_ACTION);
  }
}
