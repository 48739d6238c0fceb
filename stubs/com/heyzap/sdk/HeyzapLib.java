// Stand-in for the Heyzap SDK (com.heyzap.sdk), written from the game's calls: loading and
// check-ins are only logged, nothing is sent.
package com.heyzap.sdk;

import android.content.Context;
import android.util.Log;

public final class HeyzapLib {
    private HeyzapLib() {
    }

    public static void setFlags(int flags) {
        Log.d("Heyzap", "flags " + Integer.toHexString(flags));
    }

    public static void load(Context context) {
        Log.d("Heyzap", "load");
    }

    public static void checkin(Context context) {
        checkin(context, null);
    }

    public static void checkin(Context context, String message) {
        Log.d("Heyzap", "checkin" + (message == null ? "" : ": " + message));
    }
}
