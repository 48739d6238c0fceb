/*
 * Fetches neighbour data on a background thread through the activity's server and then, on the UI
 * thread, either passes it to the activity or shows an error dialog. If the activity has shut down
 * by then, the result is dropped.
 */
package com.vallalix.android.tapzoo;

import android.os.AsyncTask;

import com.vallalix.android.tapzoo.dialogs.NeighborErrorDialog;
import com.vallalix.android.tapzoo.server.GameState;
import com.vallalix.android.tapzoo.util.Logger;

/*
 * Task that loads the neighbor data in the background and attempts to show
 * it.
 */
public class NeighborLoadTask extends AsyncTask<Void, Void, GameState> {
    private final ZooActivity activity;

    public NeighborLoadTask(ZooActivity activity) {
        this.activity = activity;
    }

    protected GameState fetchNeighbor(Void... arg0) {
        Logger.logDebugMessage("lifecycle",
                "fetching neighbor data: " + System.currentTimeMillis());
        return activity.createCrashServer().getNeighbor();
    }

    protected void showNeighbor(GameState gs) {
        // When the activity is shut down, neither the neighbours nor the error dialog are shown.
        if (!activity.isShutdown()) {
            // A null result stands for a failed fetch and leads to NeighborErrorDialog.
            if (gs != null) {
                Logger.logDebugMessage(
                        "lifecycle",
                        "showing neighbor: " + System.currentTimeMillis());
                activity.onNeighborsLoaded(gs);
                Logger.logDebugMessage("lifecycle", "after show neighbor: "
                        + System.currentTimeMillis());
            } else {
                new NeighborErrorDialog(activity).show();
            }
        }
    }

    @Override
    protected GameState doInBackground(Void... arg0) {
        return fetchNeighbor(arg0);
    }

    /**
     * This overrides AsyncTask.onPostExecute even without the annotation, so it runs on the UI
     * thread.
     */
    protected void onPostExecute(GameState result) {
        showNeighbor(result);
    }
}
