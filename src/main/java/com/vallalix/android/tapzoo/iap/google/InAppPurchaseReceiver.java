/*
 * Receives the billing service's broadcasts and routes them by action to the GoogleIapHandler the
 * application holds as its purchase manager. Broadcasts that arrive before a handler is registered
 * are dropped. A purchase state change is checked against an RSA signature over its signed JSON,
 * except in offline mode. The first order is then parsed and handed on. Notifications and response
 * codes are logged and forwarded, and nonzero response codes are counted in analytics.
 */
package com.vallalix.android.tapzoo.iap.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.vallalix.android.tapzoo.TapZooApplication;
import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.util.Logger;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives broadcast from Android Market service, notifying us about
 * in-app purchases.
 */
public class InAppPurchaseReceiver extends BroadcastReceiver {

    /**
     * Indexed by response code: 0 means success and 6 an unexpected server error.
     */
    public static String[] responseMessages = { "Successful",
            "Purchase cancelled by user", "Purchase service unavailable",
            "Billing service unavailable", "Item unavailable",
            "Developer error", "Unexpected server error", };

    /**
     * Generates a PublicKey instance from a string containing the
     * Base64-encoded public key.
     * 
     * @param encodedPublicKey Base64-encoded public key
     * @throws IllegalArgumentException if encodedPublicKey is
     *             invalid
     **/
    public static PublicKey decodePublicKey(String encodedPublicKey) {
        try {
            // Flag 0 is Base64.DEFAULT; the decoded bytes are read as an X.509
            // SubjectPublicKeyInfo structure.
            final byte[] decodedKey = Base64.decode(encodedPublicKey, 0);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // RSA is a standard algorithm, so its absence is treated as unrecoverable and rethrown
            // unchecked.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            Log.e("IAP", "Invalid key specification.");
            throw new IllegalArgumentException(e);
        }

    }

    /**
     * Returns null until a handler has called setPurchaseManager; the application context must be
     * a TapZooApplication, or the cast fails.
     */
    private PurchaseListener getIapHandler(Context context) {
        final TapZooApplication application = (TapZooApplication) context.getApplicationContext();
        return application.getPurchaseManager();
    }

    /**
     * request_id is only logged. The listener must be a GoogleIapHandler, because it is cast to
     * one.
     */
    private void handleNotification(Intent intent, PurchaseListener listener) {
        final String notifyId = intent.getStringExtra("notification_id");
        Logger.logDebugMessage(
                "NOTIFY_RECEIVED", "notification_id: " + notifyId
                        + "  request_id: "
                        + intent.getIntExtra("request_id", 1337));
        ((GoogleIapHandler) listener).onNotification(notifyId);
    }

    private void handlePurchaseStateChanged(Intent intent, PurchaseListener listener) {
        String signedData = intent.getStringExtra("inapp_signed_data");
        String signature = intent.getStringExtra("inapp_signature");

        // verify signature
        if (ZooConfig.offline || verifySignature(signedData, signature)) {
            // if valid, notify the user
            Logger.logDebugMessage(
                    "iapReceive", "inapp_signed_data is " + signedData);
            String notificationId;
            String productId;
            String orderId;
            int state;
            try {
                final JSONObject jObject = new JSONObject(signedData);
                // Only the first element of the orders array is read.
                final JSONObject order = jObject.getJSONArray("orders").getJSONObject(0);
                notificationId = order.getString("notificationId");
                productId = order.getString("productId");
                orderId = order.getString("orderId");
                state = order.getInt("purchaseState");
            } catch (JSONException e) {
                Logger.logDebugMessage("IAP onPurchaseChanged", e.toString());
                return;
            }
            // The number maps to a constant by ordinal: 0 is PURCHASED, 1 CANCELED and 2 REFUNDED.
            PurchaseState purchaseState = PurchaseState.values()[state];
            ((GoogleIapHandler) listener).onPurchaseStateChanged(
                    orderId, notificationId, productId, purchaseState);
        } else {
            // A failed check drops the broadcast, so nothing is granted or confirmed.
            Logger.logWtfMessage("IAP", "Invalid IAP message signature: "
                    + signedData + "\t" + signature);
        }
    }

    /**
     * Verifies that the data was signed with the given signature.
     * 
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature the Base64-encoded signature
     * @return true if the signature is valid
     */
    private static boolean verifySignature(String signedData, String signature) {

        // Stays false unless verify succeeds; a missing algorithm, an unusable key or a signature
        // error is printed and also yields false.
        boolean success = false;
        try {
            Signature sharedKeySig = Signature.getInstance("SHA1withRSA");
            // The public key is fixed in code and decoded again on every verification.
            PublicKey publicKey = decodePublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArrpBI9uras4xYHl0+Ug/SOH42uaLSzSOxClPqF9UBF6OLOOrX0QBSJHwLJsi0IJbs7L6xXwRAX+SV11SnbKQW/WbGgBeF0U6L2RPRPr+o1JJL5Z7ZvcCN6upqDXScLjeytLtdXDXWoOyd1KYMbrcTbEPAxI16ihNrlmVnvDZDxasRXg78LZqqZjPvBZcEHKZKeF09QK5Z5Xx3D/dBOTwy4PR/2XY8sSqwqUowJy2l77mDl+X6Y8PTS0+xilfY0SwRe55uB2IqjmbxgJCEx9M0WbWg6TAtG6XKvbE9NNj7qY0wtEWQVU2lrbjHK9GkUBK+MUTQvd8VFb0dT7a9IMxjwIDAQAB");
            sharedKeySig.initVerify(publicKey);
            // The signed string from the intent is hashed exactly as received, so it must not be
            // altered before this point.
            sharedKeySig.update(signedData.getBytes());
            if (!sharedKeySig.verify(Base64.decode(signature, 0))) {
                Logger.logErrorMessage("IAP", "Signature verification failed.");
            } else {
                success = true;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        }
        return success;
    }

    public static String responseCodeToString(int responseCode) {
        // Codes past the end of the table get a generic text: 3 gives "Billing service
        // unavailable" and 9 gives "Unknown Response Code: 9".
        return responseCode < responseMessages.length ? responseMessages[responseCode]
                : "Unknown Response Code: " + responseCode;
    }

    public void handleResponseCode(Intent intent, PurchaseListener listener) {
        // Missing extras default to -1 for request_id and -5000 for response_code, so a missing
        // code counts as nonzero and is logged to analytics.
        final long requestId = intent.getLongExtra("request_id", -1);
        final int responseCodeIndex = intent.getIntExtra("response_code", -5000);
        Logger.logDebugMessage(
                "RESPONSE_CODE_RECEIVED", "request_id: " + requestId
                        + " response_code: " + responseCodeIndex);

        ((GoogleIapHandler) listener).onResponseCode(
                requestId,
                responseCodeIndex);
        // The handler is called for every code, but only nonzero codes reach analytics.
        if (responseCodeIndex == 0) {
            return;
        }
        Analytics.getInstance().logEvent(
                "iap:google:response_code_received:" + responseCodeIndex);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        TapZooDatabaseHelper.getInstance(context);
        String action = intent.getAction();
        PurchaseListener listener = getIapHandler(context);
        // Until GoogleIapHandler.onReadyChanged registers a handler there is nowhere to deliver
        // the broadcast, so it is dropped.
        if (listener == null) {
            return;
        }
        if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
            handlePurchaseStateChanged(intent, listener);
        } else if ("com.android.vending.billing.IN_APP_NOTIFY".equals(action)) {
            handleNotification(intent, listener);
        } else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
            handleResponseCode(intent, listener);
        } else {
            Logger.logErrorMessage("IAP", "unhandled action: " + action);
        }
    }

}
