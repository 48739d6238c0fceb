// Stand-in for the Tapjoy SDK (com.tapjoy), written from the game's calls: connecting and
// reporting an action are only logged, nothing is sent.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect {
    private static TapjoyConnect instance;

    private TapjoyConnect() {
    }

    public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
        Log.d("Tapjoy", "connect app " + appId + ", referrer " + TapjoyReferralTracker.getReferrer(context));
        instance = new TapjoyConnect();
    }

    /** The instance made by requestTapjoyConnect, or null before it. */
    public static TapjoyConnect getTapjoyConnectInstance() {
        return instance;
    }

    public void actionComplete(String actionId) {
        Log.d("Tapjoy", "action complete: " + actionId);
    }
}
