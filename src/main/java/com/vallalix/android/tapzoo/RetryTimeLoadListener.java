package com.vallalix.android.tapzoo;

import android.content.DialogInterface;

import com.vallalix.android.tapzoo.dialogs.DialogClickAdapter;

/**
 * Responder for the retry button after the server time failed to load.
 */
class RetryTimeLoadListener extends DialogClickAdapter {
    final ServerTimeLoadTask task;

    /**
     * Retry reloads the whole game state through the activity rather than re-running this task.
     */
    RetryTimeLoadListener(ServerTimeLoadTask task) {
        this.task = task;
    }

    @Override
    protected void onAction(DialogInterface di) {
        task.activity.loadGameStateAsync();
    }
}
