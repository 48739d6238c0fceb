/*
 * Handles Google C2DM push callbacks. The registration callbacks store the token and a completion
 * flag in static fields that every instance shares. An incoming message passes its "m" command to
 * a native method. When the message has a "p" payload, it also posts a local notification whose
 * title and text come from JSON inside that payload. register() starts registration, and
 * isRegistrationComplete() turns true after a registration, unregistration or error reply, so a
 * true value does not mean registration succeeded.
 */
package com.vallalix.android.tapzoo.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.c2dm.C2DMBaseReceiver;
import com.google.android.c2dm.C2DMessaging;
import com.vallalix.android.tapzoo.R;
import com.vallalix.android.tapzoo.util.Logger;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidNotifications extends C2DMBaseReceiver {

	/**
	 * Set to true by onError, onRegistered and onUnregistered, so it means that some reply
	 * arrived. Each new instance resets it to false, even though it is static and shared.
	 */
	static boolean   registrationComplete = false;
	static String    registrationToken;

	public AndroidNotifications() {
		super("c2dm-sender@mail.example");
		registrationComplete = false;
	}

	public native void C2DMNotificationReceived(String command);

	public void register(Context context) {
		C2DMessaging.register(context.getApplicationContext(), "c2dm-sender@mail.example");
	}

	/**
	 * Treats a null or empty token the same way and returns "" for both; the context argument is
	 * not used.
	 */
	public String getRegistrationToken(Context context) {
		if (registrationToken == null || registrationToken.length() == 0) {
			return "";
		}
		return registrationToken;
	}

	public boolean isRegistrationComplete() { return registrationComplete; }

	/**
	 * C2DM Receiver callback function
	 */
	@Override
	public void onError(Context context, String errorId) {
		Log.d("AndroidNotifications", "C2DM Error: " + errorId);

		registrationComplete = true;
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Bundle extras = intent.getExtras();

		// The "m" parameter holds the command for the native callback
		String command = (extras.getString("m") != null) ? extras.getString("m") : "${}";
		// Stays null when the push carries no "p" extra, and that null decides further down
		// whether a notification is shown.
		String message = extras.getString("p");
		String notificationTitle = "Come back and open the game";
		String notificationMessage = "";

		Logger.logDebugMessage("POPUPMSG", message);

		// The "p" Parameter may be empty or contain an optional message, encoded as JSON
		try {
			// A null payload is parsed as "", which throws JSONException, and so does any text
			// that is not JSON; in both cases the default title and empty message are kept. For
			// example, {"t":"Hi"} gives the title "Hi" and an empty message.
			JSONObject obj = new JSONObject(message == null ? "" : message);
			notificationTitle = obj.optString("t", "Come back and open the game");
			notificationMessage = obj.optString("msg", "");
		} catch (JSONException e) {
			// ignore
		}

		Logger.logDebugMessage("AndroidNotifications", "*** Got command: " + command);
		Logger.logDebugMessage("AndroidNotifications", "*** Got message: " + message);

		// Call the native callback to process the received notification command
		try {
			Log.d("AndroidNotifications", "Calling JNI Method: C2DMNotificationReceived()");
			// UnsatisfiedLinkError is caught so that the local notification below is still posted
			// when the native method is not bound.
			C2DMNotificationReceived(command);
		} catch (java.lang.UnsatisfiedLinkError e) {
			Log.d("AndroidNotifications", "*** JNI Error: " + e + " (This is expected if the app is not running)");
		}

		// Show a local notification if a message parameter is present
		if (message != null) {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification n = NotificationTemplate.buildNotification(context, notificationTitle, notificationMessage, R.drawable.icon_notification,
					NotificationTemplate.makeActionIntent(context, "com.google.android.c2dm.intent.RECEIVE"));
			// Uses id 1, the same id that NotificationTemplate.popNotification uses, so each post
			// replaces whichever notification this app showed last.
			notificationManager.notify(1, n);
		}
	}

	@Override
	public void onRegistered(Context context, String regToken) throws IOException {
		Log.d("AndroidNotifications", "registration token received");
		registrationToken = regToken;
		registrationComplete = true;
		// The token and flag are stored before the base class handles the callback.
		super.onRegistered(context, regToken);
	}

	@Override
	public void onUnregistered(Context context) {
		Log.d("AndroidNotifications", "onUnregistered()");
		registrationComplete = true;
		super.onUnregistered(context);
	}
}
