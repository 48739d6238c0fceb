// Stand-in for Amazon GameCircle (com.amazon.ags.api), written from the game's calls.
// The service is not on this device: initialize answers onServiceNotReady, and every request
// answers with an error response.
package com.amazon.ags.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.ags.api.achievements.AchievementsClient;

public class AmazonGamesClient implements AmazonGames {
    private final AchievementsClient achievementsClient = new AchievementsClient();

    private AmazonGamesClient() {
    }

    public static AmazonGames initialize(Activity activity, final AmazonGamesCallback callback) {
        Log.d("AmazonGames", "initialize: service not available");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onServiceNotReady(AmazonGamesStatus.CANNOT_BIND);
            }
        });
        return new AmazonGamesClient();
    }

    @Override
    public AchievementsClient getAchievementsClient() {
        return achievementsClient;
    }
}
