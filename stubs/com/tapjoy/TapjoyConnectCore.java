// Stand-in for the Tapjoy SDK (com.tapjoy), written from the game's calls.
// getDeviceID answers the device's ANDROID_ID, or an id made once and kept in the app's
// preferences when the device has none; null before init.
package com.tapjoy;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class TapjoyConnectCore {
    static final String PREFERENCES = "tapjoy";
    private static Context context;

    private TapjoyConnectCore() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static String getDeviceID() {
        if (context == null) {
            return null;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        id = preferences.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_id", id).commit();
        }
        return id;
    }
}
