/*
 * Second button of the dialog GameStateLoadTask shows when no game state loaded; it finishes the
 * activity instead of retrying.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.dialogs.DialogClickAdapter;

class FinishActivityListener extends DialogClickAdapter {
  final GameStateLoadTask parent;

  FinishActivityListener(GameStateLoadTask parent) {
    this.parent = parent;
  }

  @Override
  protected void onAction(DialogInterface dialog) {
    parent.host.activity.finish();
  }
}
