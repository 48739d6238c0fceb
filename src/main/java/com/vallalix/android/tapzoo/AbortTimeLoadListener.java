/*
 * Dialog button handler for the server-time failure prompt: when pressed, it logs the abort under
 * the time-loading task's tag and finishes the activity that the task holds.
 */
package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.dialogs.DialogClickAdapter;
import com.vallalix.android.tapzoo.util.Logger;

/**
 * Responder that quits the game.
 */
class AbortTimeLoadListener extends DialogClickAdapter {
    final ServerTimeLoadTask task;

    AbortTimeLoadListener(ServerTimeLoadTask task) {
        this.task = task;
    }

    @Override
    protected void onAction(DialogInterface di) {
        Logger.logDebugMessage(ServerTimeLoadTask.TAG,
                "User aborted time loading, exiting game.");
        task.activity.finish();
    }
}
