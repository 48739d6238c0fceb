/*
 * Fetches the player's game state from the server and, when the reply's message title is
 * "##PROMPTLOAD", offers the device's saved game if it has more experience than the local game.
 * loadFromServer hands this loader, the crash flag, the notifications, the raw name and the guard
 * to a background GameStateLoadTask. applyServerState makes the server calls and keeps the first
 * reply in gameState. getGameState2 reads that field and clearGameState drops it.
 */
package com.vallalix.android.tapzoo;

import android.os.Environment;

import com.vallalix.android.tapzoo.notification.AndroidNotifications;
import com.vallalix.android.tapzoo.persistence.RestoredPlayerData;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.server.FarmData;
import com.vallalix.android.tapzoo.server.GameState;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.DeviceId;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.Logger;

public class GameStateLoader {
    final ZooActivity activity;
    /**
     * Supplies the referrer string sent with each game state request.
     */
    ReferrerPrefs saveManager;
    GameState gameState;

    /**
     * On the device's external storage (/sdcard on a phone), built from the last dotted part of
     * the package name with its leading dot, giving a file name ending ".tapzoo.bak".
     */
    static String backupPath = Environment.getExternalStorageDirectory() + "/com.vallalix.gameState"
            + "com.vallalix.android.tapzoo".substring("com.vallalix.android.tapzoo"
                    .lastIndexOf(".")) + ".bak";

    public GameStateLoader(ZooActivity activity) {
        this.activity = activity;
        saveManager = new ReferrerPrefs(activity);
    }

    /**
     * The crash flag, the stored referrer and the local player's experience go to the server along
     * with the cached device id. gameState is overwritten by the reply even when the reply is
     * null. A failed restore of the saved game is reported as a ContinuableException and is not
     * thrown.
     */
    final void applyServerState(boolean lastSessionCrashed,
            AndroidNotifications notifications, String rawName) {
        gameState = activity.createCrashServer().getGameState(DeviceId.getCachedId(),
                lastSessionCrashed, saveManager.getReferrer(),
                TapZooDatabaseHelper.getInstanceWithoutContext().getPlayerState().getExperience(),
                activity, notifications, rawName);
        if (gameState != null) {
            gameState.getMessageText();
            String msgTitle = gameState.getMessageTitle();
            // A null title means the server sent no load prompt.
            if (msgTitle != null && msgTitle.equals("##PROMPTLOAD")) {
                TapZooServer server = new TapZooServer();
                // This local shadows the field, so the field keeps the first reply and not this
                // second one.
                GameState gameState = server.getMyGameState(DeviceId.getCachedId());
                FarmData data = gameState.getFarmData();
                RestoredPlayerData rdata = ZooActivity.loadSavedGameState(
                        data, activity);
                if (rdata != null) {
                    // The comparison is strict: a server experience of 1200 against a local 900
                    // prompts the player, but 900 against 900 does not.
                    if (gameState.getExperience() > TapZooDatabaseHelper.getInstanceWithoutContext()
                            .getPlayerState().getExperience()) {
                        ZooActivity.postOnMain(new PreviousGamePrompt(this,
                                rdata, data));
                    }
                } else {
                    ErrorReporter
                            .report(new ContinuableException(
                                    "Unable to load and verify the integrity of the database fetched from the server."));
                }
            }
        }
    }

    public GameState getGameState2() {
        return gameState;
    }

    public void clearGameState() {
        gameState = null;
    }

    /**
     * Loads the game state from the server in a background task.
     * 
     * @param guard
     *            guard handed on to the load task
     */
    public void loadFromServer(ShutdownGuardRunnable guard, boolean lastSessionCrashed,
            AndroidNotifications notifications, String rawName) {
        Logger.logDebugMessage("lifecycle", "trying to load game state from server");
        // The empty Void array means the task takes no parameters.
        new GameStateLoadTask(this, lastSessionCrashed, notifications, rawName, guard)
                .execute(new Void[0]);
    }
}
