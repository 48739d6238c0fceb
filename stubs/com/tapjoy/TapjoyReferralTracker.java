// Stand-in for the Tapjoy SDK (com.tapjoy), written from the game's calls: records the install
// referrer, which TapjoyConnect logs when it connects.
package com.tapjoy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TapjoyReferralTracker extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        Log.d("Tapjoy", "install referrer: " + referrer);
        context.getSharedPreferences(TapjoyConnectCore.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("referrer", referrer).commit();
    }

    static String getReferrer(Context context) {
        return context.getSharedPreferences(TapjoyConnectCore.PREFERENCES, Context.MODE_PRIVATE).getString("referrer", null);
    }
}
