/*
 * Dialog opener for the secondary menu's settings sprite; each createDialog builds a new
 * SettingsDialog from the given activity and the menu's farmState flags.
 */
package com.vallalix.android.tapzoo;

import android.app.Dialog;

import com.vallalix.android.tapzoo.dialogs.DialogOpener;
import com.vallalix.android.tapzoo.dialogs.SettingsDialog;

class SettingsDialogFactory extends DialogOpener {
  final SecondaryMenuLayer parent;
  
  SettingsDialogFactory(SecondaryMenuLayer parent, ZooActivity activity) {
    super(activity);
    this.parent = parent;
  }
  
  @Override
  public Dialog createDialog(ZooActivity activity) {
    return new SettingsDialog(activity, parent.farmState);
  }
}
