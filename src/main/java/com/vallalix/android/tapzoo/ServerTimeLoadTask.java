/*
 * Fetches the server time on AsyncTask's background thread and, back on the UI thread, either
 * stores it in the Clock singleton or shows a retry/abort dialog. Retry calls the activity's
 * loadGameStateAsync, and abort finishes the activity.
 */
package com.vallalix.android.tapzoo;

import android.os.AsyncTask;

import com.vallalix.android.tapzoo.model.Clock;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.util.DialogHelper;
import com.vallalix.android.tapzoo.util.Logger;

public class ServerTimeLoadTask extends AsyncTask<Void, Void, Long> {
    final static String TAG = ServerTimeLoadTask.class.getSimpleName();

    final ZooActivity activity;

    public ServerTimeLoadTask(ZooActivity activity) {
        this.activity = activity;
    }

    protected void onTimeLoaded(Long timeMillis) {
        // Results that arrive after the activity has shut down are dropped, so no dialog opens on
        // a finished activity.
        if (!activity.isShutdown()) {
            if (timeMillis != null) {
                Clock.getInstance().setServerTime(timeMillis);
            } else {
                Logger.logDebugMessage(TAG, "time load failed, retrying");
                DialogHelper.showDialog(activity, "Retry",
                        "Cannot connect to server",
                        new RetryTimeLoadListener(this),
                        new AbortTimeLoadListener(this));
            }
        }
    }

    /**
     * Runs inside doInBackground, which keeps the server call off the UI thread; a null result is
     * treated as a failed load.
     */
    protected Long fetchServerTime(Void... params) {
        Logger.logDebugMessage(TAG, "trying to load time from server");
        TapZooServer crashServer = activity.createCrashServer();
        return crashServer.getTimeInMillis();
    }

    @Override
    protected Long doInBackground(Void... params) {
        return fetchServerTime(params);
    }

    @Override
    protected void onPostExecute(Long time) {
        onTimeLoaded(time);
    }
}
