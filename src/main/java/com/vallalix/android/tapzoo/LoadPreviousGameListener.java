/*
 * Handles the "yes" button of PreviousGamePrompt. It exports the current database to
 * GameStateLoader.backupPath, then calls restoreDatabaseAndRestart with the prompt's farmData. The
 * export runs first, so the existing data is written out before the restore call.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.dialogs.DialogClickAdapter;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;

class LoadPreviousGameListener extends DialogClickAdapter {
  final PreviousGamePrompt parent;
  
  LoadPreviousGameListener(PreviousGamePrompt parent) {
    this.parent = parent;
  }
  
  @Override
  public void onAction(DialogInterface dialog) {
  	TapZooDatabaseHelper.exportDatabase(
  	    GameStateLoader.backupPath, 
  	    parent.host.activity.getApplicationContext());
    parent.host.activity.
      restoreDatabaseAndRestart(parent.farmData, parent.host.activity);
  }
}
