/*
 * Retry button of the failed-load dialog. It logs, then calls loadFromServer with the same
 * onLoaded, crash flag, notifications and server address as the failed task, so each retry repeats
 * the request unchanged and may fail into another dialog.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.dialogs.DialogClickAdapter;
import com.vallalix.android.tapzoo.util.Logger;

class RetryLoadListener extends DialogClickAdapter {
  final GameStateLoadTask parent;

  RetryLoadListener(GameStateLoadTask parent) {
    this.parent = parent;
  }

  @Override
  protected void onAction(DialogInterface dialog) {
    Logger.logDebugMessage("lifecycle", "game state load failed" +
      ", retrying");
    parent.host.loadFromServer(parent.onLoaded, parent.lastSessionCrashed, parent.notifications, parent.serverAddress);
  }
}
