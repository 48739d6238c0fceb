/*
 * Holds the bound connection to the market billing service and sends it request bundles: purchase,
 * purchase information, notification confirmation and billing-support checks. onServiceConnected
 * stores the service interface and onServiceDisconnected clears it, and ready() and
 * isBillingSupported() test that field before sending. Every request is built by
 * createRequestBundle and sent by sendBillingRequest. That method shows a message dialog for a
 * nonzero response code and a retry dialog for a RemoteException. Nonces come from one Random per
 * connection and are checked against a static set shared by all instances.
 */
package com.vallalix.android.tapzoo.iap.google;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.analytics.Analytics;
import com.vallalix.android.tapzoo.dialogs.KeyAwareDialogBuilder;
import com.vallalix.android.tapzoo.util.Logger;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class BillingServiceConnection implements ServiceConnection {
    
    final ZooActivity activity;
    
    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected.
     */
    IMarketBillingService billingService;
    
    Random random;

    /**
     * Static, so a nonce stays unique across every connection instance in the process; this class
     * only adds entries and never removes them.
     */
    public static final Set<Long> usedNonces = new HashSet<Long>();

    public BillingServiceConnection(ZooActivity activity) {
        this.activity = activity;
        // createRandom is package-visible and overridable, so a subclass can supply its own
        // generator.
        random = createRandom();
    }

    /**
     * The Yes button reopens the purchase screen through PurchaseRetryListener; the No button only
     * dismisses the dialog.
     */
    private void showErrorDialog(String message) {
        final KeyAwareDialogBuilder builder = new KeyAwareDialogBuilder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.yes,
                new PurchaseRetryListener(this));
        builder.setNegativeButton(android.R.string.no,
                new DismissListener(this));
        builder.show();
    }

    /**
     * Wraps the single notification id in the NOTIFY_IDS array; NONCE is put in only when a nonce
     * is given.
     */
    private void sendRequestWithNonce(String method, String notifyId2, Long nonce) {
        Logger.logDebugMessage("iapSend", "sending " + method + " with notificationId "
                + notifyId2);
        Bundle request = createRequestBundle(method);
        final String[] notifyIds = new String[] { notifyId2 };
        request.putStringArray("NOTIFY_IDS", notifyIds);
        if (nonce != null) {
            request.putLong("NONCE", nonce);
        }
        sendBillingRequest(request, "Your request to buy something did not succeed.");
    }

    private boolean ready() {
        return billingService != null;
    }

    /**
     * Every request carries its type, API version 1 and this app's package name; a null type or a
     * null package name throws NullPointerException before any bundle is returned.
     */
    public Bundle createRequestBundle(String type) {
        if (type == null) {
            throw new NullPointerException();
        }

        Bundle request = new Bundle();
        request.putString("BILLING_REQUEST", type);
        request.putInt("API_VERSION", 1);
        String packageName = activity.getApplicationContext().getPackageName();
        if (packageName == null) {
            throw new NullPointerException();
        }
        request.putString("PACKAGE_NAME", packageName);
        return request;
    }

	/**
	 * Only response code 0 goes on to the purchase intent. A nonzero code was already shown to the
	 * user by sendBillingRequest, and a null response means the retry dialog was already shown.
	 */
	public void requestPurchase(String itemId) {
        if (itemId == null) {
            throw new NullPointerException();
        }
        Bundle request = createRequestBundle("REQUEST_PURCHASE");
        request.putString("ITEM_ID", itemId);
        Bundle response = sendBillingRequest(request, "Unable to start purchase.");
        if (response != null) {
            final int responseCode = response.getInt("RESPONSE_CODE");
            if (responseCode == 0) {
                // A success code that arrives without a purchase intent is still treated as a
                // failure and offered for retry.
                final PendingIntent pendingIntent = response.getParcelable("PURCHASE_INTENT");
                if (pendingIntent == null) {
                    showErrorDialog("Unable to start purchase. Would you like to try again?");
                } else {
                	startPurchaseIntent(pendingIntent);
                }
            }
        }
	}

	public void showMessageDialog(String message) {
        final KeyAwareDialogBuilder builder = new KeyAwareDialogBuilder(activity);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok,
                new OkDismissListener(this));
        builder.show();
	}

	/**
	 * Sends nothing while the service is unbound; otherwise attaches a fresh nonce that no earlier
	 * request has used.
	 */
	public void requestPurchaseInfo(String notificationId) {
		if (ready()) {
            sendRequestWithNonce(
                    "GET_PURCHASE_INFORMATION", notificationId, generateNonce());
        }
	}

	public void confirmNotification(String notificationId) {
        Bundle request = createRequestBundle("CONFIRM_NOTIFICATIONS");
        String[] notifyIds = new String[] {notificationId};
        request.putStringArray("NOTIFY_IDS", notifyIds);

        // The response is only logged here, because sendBillingRequest has already reported any
        // nonzero code.
        Bundle response = sendBillingRequest(
        		request, "Unable to confirm your purchase with Google.");
        if (response != null) {
            Logger.logDebugMessage("iapSend", "sending confirmation with notificationId " + notificationId
                    + " with responseCode: " + response.getInt("RESPONSE_CODE"));
        }
	}

    /**
     * Returns the service's response, or null when the remote call fails. Example: response code 4
     * shows errorMessage followed by " (Reason: Item unavailable)" and logs the analytics event
     * ending in ":4"; code 0 shows no dialog.
     */
    public Bundle sendBillingRequest(Bundle request, String errorMessage) {
        Bundle response = null;
        try {
            response = billingService.sendBillingRequest(request);
            Logger.logDebugMessage("IAP:marketBillingService.sendBillingRequest", "yielded: " + response);
            int responseCode = response.getInt("RESPONSE_CODE");
            if (responseCode != 0) {
                showMessageDialog(errorMessage
                        + " (Reason: "
                        + InAppPurchaseReceiver
                                .responseCodeToString(responseCode) + ")");
                Analytics.getInstance().logEvent(
                        "iap:google:error_on_message_send:" + responseCode);
            }
            Logger.logDebugMessage("iapSend", "Google returned request ID "
                    + response.getLong("REQUEST_ID", -1) + " and response code "
                            + response.getInt("RESPONSE_CODE", -1));
        } catch (RemoteException e) {
            Logger.logError("IAP:marketBillingService.sendBillingRequest",
                    "Error occurred when sending" + "BillingRequest", e);
            showErrorDialog("A technical error has occurred. Your card has not been charged."
                    + " Retry purchase?");
            // Null tells callers such as requestPurchase and isBillingSupported not to read a
            // response.
            response = null;
        }
        return response;
    }
	
    void startPurchaseIntent(PendingIntent purchaseIntent) {
        try {
            activity.startIntentSender(purchaseIntent.getIntentSender(),
                    new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // A failure to send the intent is rethrown unchecked, so it propagates out of
            // requestPurchase.
            throw new RuntimeException(e);
        }
    }

    /**
     * Protected, so a subclass can supply a different interface for the binder.
     */
    protected IMarketBillingService asBillingInterface(IBinder service) {
        return IMarketBillingService.Stub.asInterface(service);
    }
    
    /**
     * Draws random longs until one is new. Set.add returns false for a value already present, so a
     * repeated value is simply drawn again.
     */
    public long generateNonce() {
    	long nonce;
        do {
            nonce = random.nextLong();
        } while (!usedNonces.add(nonce));
        return nonce;
	}

    Random createRandom() {
        return new Random();
    }
    /**
     * Returns false without sending anything while unbound; otherwise returns true only for
     * response code 0, and a nonzero code also shows a message dialog.
     */
    public boolean isBillingSupported() {
        boolean supported = false;
        if (billingService != null) {
            Bundle request = createRequestBundle("CHECK_BILLING_SUPPORTED");
            final Bundle response = sendBillingRequest(
            		request, "Unable to check if billing is supported.");
            final int responseCode;
            if (response != null) {
                responseCode = response.getInt("RESPONSE_CODE");
                if (responseCode == 0) {
                	supported = true;
                }
            }
        }
        return supported;
    }

	/**
	 * The platform calls this once bindService connects; from then on the request methods can
	 * reach the service.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.logErrorMessage("lifecycle", "onServiceConnected with component name: "
                + name + " and service " + service);
        billingService = asBillingInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
        Logger.logErrorMessage("lifecycle", "onServiceDisconnected");
        // Clearing the field makes ready() and isBillingSupported() report false until the service
        // connects again.
        billingService = null;
	}
}
