// Stand-in for Google Cloud to Device Messaging (com.google.android.c2dm), written from the game's calls.
// register sends the registration request to the push service; the answer (if any service is
// there) comes back as a REGISTRATION intent, whose id C2DMBaseReceiver stores for getRegistrationId.
package com.google.android.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class C2DMessaging {
    private static final String REGISTER = "com.google.android.c2dm.intent.REGISTER";
    private static final String PREFERENCES = "com.google.android.c2dm";
    private static final String REGISTRATION_ID = "dm_registration";

    private C2DMessaging() {
    }

    public static void register(Context context, String senderId) {
        Intent request = new Intent(REGISTER);
        request.setPackage("com.google.android.gsf");
        request.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        request.putExtra("sender", senderId);
        Log.d("C2DM", "register with sender " + senderId);
        context.startService(request);
    }

    /** The stored registration id, or "" when not registered. */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(REGISTRATION_ID, "");
    }

    static void setRegistrationId(Context context, String registrationId) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(REGISTRATION_ID, registrationId).commit();
    }
}
