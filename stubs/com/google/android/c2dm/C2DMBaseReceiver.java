// Stand-in for Google Cloud to Device Messaging (com.google.android.c2dm), written from the game's calls.
// An IntentService that hands the push service's intents to the subclass: RECEIVE to onMessage,
// REGISTRATION to onRegistered, onUnregistered or onError (storing or clearing the id).
package com.google.android.c2dm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;

public abstract class C2DMBaseReceiver extends IntentService {
    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    public C2DMBaseReceiver(String senderId) {
        super(senderId);
    }

    protected abstract void onMessage(Context context, Intent intent);

    public abstract void onError(Context context, String errorId);

    public void onRegistered(Context context, String registrationId) throws IOException {
    }

    public void onUnregistered(Context context) {
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        if (RECEIVE.equals(intent.getAction())) {
            onMessage(context, intent);
        } else if (REGISTRATION.equals(intent.getAction())) {
            String error = intent.getStringExtra("error");
            String registrationId = intent.getStringExtra("registration_id");
            // An error keeps any stored id and retries nothing, unlike the C2DM library, which
            // clears it and retries SERVICE_NOT_AVAILABLE.
            if (error != null) {
                onError(context, error);
            } else if (intent.getStringExtra("unregistered") != null) {
                C2DMessaging.setRegistrationId(context, "");
                onUnregistered(context);
            } else if (registrationId != null) {
                C2DMessaging.setRegistrationId(context, registrationId);
                try {
                    onRegistered(context, registrationId);
                } catch (IOException e) {
                    Log.e("C2DM", "onRegistered failed", e);
                }
            }
        }
    }
}
