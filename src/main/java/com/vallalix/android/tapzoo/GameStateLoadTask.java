/*
 * Loads game state off the UI thread and then either runs the follow-up action or asks the user to
 * retry. doInBackground calls GameStateLoader.applyServerState and returns the loader's gameState
 * field. onPostExecute, which AsyncTask runs on the UI thread, checks that field. On failure, the
 * dialog's retry button starts a new load with the same four arguments, and its other button
 * finishes the activity.
 */
package com.vallalix.android.tapzoo;

import android.app.Activity;
import android.os.AsyncTask;

import com.vallalix.android.tapzoo.notification.AndroidNotifications;
import com.vallalix.android.tapzoo.server.GameState;
import com.vallalix.android.tapzoo.util.DialogHelper;
import com.vallalix.android.tapzoo.util.Logger;

class GameStateLoadTask extends AsyncTask<Void, Integer, GameState> {
  final GameStateLoader host;
  final boolean lastSessionCrashed;
  final AndroidNotifications notifications;
  final String serverAddress;
  final ShutdownGuardRunnable onLoaded;

  GameStateLoadTask(GameStateLoader host, final boolean lastSessionCrashed,
      AndroidNotifications notifications, String serverAddress,
      ShutdownGuardRunnable onLoaded) {

    this.host = host;
    this.lastSessionCrashed = lastSessionCrashed;
    this.notifications = notifications;
    this.serverAddress = serverAddress;
    this.onLoaded = onLoaded;
  }

  protected GameState loadState(Void... params) {
    host.applyServerState(lastSessionCrashed, notifications, serverAddress);
    return host.gameState;
  }

  protected void onStateLoaded(GameState result) {
    // Success is decided by host.gameState being non-null, not by the result argument.
    if (host.gameState != null) {
      Logger.logDebugMessage("lifecycle", "game state loaded, not retrying");
      if (onLoaded != null) {
        new Activity().runOnUiThread(onLoaded);
      }
      // The stored referrer is cleared only after a successful load, so it stays stored after a
      // failed attempt.
      host.saveManager.clearReferrer();
    } else {
      DialogHelper.showDialog(host.activity, "Retry", "Cannot connect to server",
          new RetryLoadListener(this), new FinishActivityListener(this));
    }
  }

  @Override
  protected GameState doInBackground(Void... params) {
    return loadState(params);
  }

  @Override
  protected void onPostExecute(GameState result) {
    onStateLoaded(result);
  }
}
