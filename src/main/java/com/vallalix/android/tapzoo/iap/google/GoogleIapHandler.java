/*
 * Connects the game to the market billing flow. onReadyChanged registers this handler as the
 * application's purchase manager and binds a new BillingServiceConnection, and
 * InAppPurchaseReceiver later finds the handler through that registration. Broadcasts arrive as
 * onNotification, which asks for purchase details, and as onPurchaseStateChanged. That method
 * grants purchased products, shows a result dialog and confirms the notification on a background
 * thread. isReady and onError use billingConnection, so bindBillingService must have run first;
 * stop unbinds the connection.
 */
package com.vallalix.android.tapzoo.iap.google;

import android.content.Context;
import android.content.Intent;

import com.vallalix.android.tapzoo.TapZooApplication;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.PurchaseHelper;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.DialogHelper;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.Logger;

/**
 * Interprets messages received from google, takes appropriate actions.
 */
public class GoogleIapHandler implements PurchaseListener {

    private final ZooActivity activity;

    /**
     * Set by bindBillingService; each bind replaces it with a new connection.
     */
    BillingServiceConnection billingConnection;
    TapZooDatabaseHelper appSession;

    public GoogleIapHandler(ZooActivity activity) {
        this.activity = activity;
        appSession = TapZooDatabaseHelper.getInstance(activity);
    }

    /**
     * Hands the purchased product over to the purchase helper, or reports
     * an unrecognized SKU.
     */
    private void handleSuccessfulPurchase(String orderId, String productId) {
        IapProduct product = IapProduct.findBySku(productId);
        // A SKU with no matching product is logged and reported as a continuable error, and
        // nothing is granted.
        if (product != null) {
            Logger.logDebugMessage(
                    "GoogleIAP", "Handling successful purchase for product \""
                            + product.getName() + "\" with sku \""
                            + productId + "\"");
            PurchaseHelper.handlePurchase(activity, product, orderId, false);
        } else {
            Logger.logErrorMessage(
                    "GoogleIAP", "Successful purchase for unrecognized product SKU: "
                            + productId);
            ErrorReporter.report(new ContinuableException(
                    "Bad SKU received from Google: " + productId));
        }
    }

    @Override
    public void onError(String itemId) {
        if (!isReady()) {
            DialogHelper.showDialog(
                    activity,
                    android.R.string.ok,
                    "Your request to buy a "
                            + IapProduct.findBySku(itemId).getName()
                            + " can not be processed, since billing is not supported on this device.",
                    null, null);
        } else {
            billingConnection.requestPurchase(itemId);
        }
    }

    public void onNotification(String notifyId) {
        Logger.logDebugMessage("iapReceive", "Notify, notificationId " + notifyId);
        // Asks the service for this notification's purchase details; the connection sends nothing
        // while the service is unbound.
        billingConnection.requestPurchaseInfo(notifyId);
    }

    public void onResponseCode(long requestId, int responseCodeIndex) {
        Logger.logDebugMessage(
                "iapReceive", "Async response code, requestId " + requestId
                        + ", responseCodeIndex " + responseCodeIndex);
    }

    public void onPurchaseStateChanged(String orderId, String notificationId,
            String productId, PurchaseState purchaseState) {
        if (purchaseState.equals(PurchaseState.PURCHASED)) {
            Logger.logDebugMessage(
                    "iapReceive", "Purchase state changed, orderId: " + orderId
                            + " notificationId: " + notificationId
                            + ", SKU: " + productId);

            handleSuccessfulPurchase(orderId, productId);

            DialogHelper.showDialog(
                    activity,
                    android.R.string.ok,
                    "Your purchase succeeded.",
                    null, null);

        } else if (purchaseState.equals(PurchaseState.CANCELED)) {
            DialogHelper.showDialog(
                    activity,
                    android.R.string.ok,
                    "Your request to buy a "
                            + IapProduct.findBySku(productId).getName()
                            + " was canceled by Google. Verify your credit card information is correct.",
                    null, null);
        }
        // Runs on the background thread, so the remote call to the billing service is made away
        // from the calling thread.
        ZooActivity.postOnBackground(
                new ConfirmNotificationTask(this, notificationId));
    }

    @Override
    public void onReadyChanged(boolean ready) {
        Logger.logErrorMessage("lifecycle", "app store start");
        activity.handleStoreSwitch(ready, true);

        TapZooApplication app = (TapZooApplication) activity.getApplicationContext();
        app.setPurchaseManager(this);
        
        bindBillingService();
        
    }

    /**
     * Binding is asynchronous, so the connection's billingService stays null until
     * onServiceConnected. The bind is made on the Application, and stop unbinds on the Application
     * to match.
     */
    void bindBillingService() {
        billingConnection = new BillingServiceConnection(activity);
        activity.getApplication().bindService(
                new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
                billingConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public boolean isReady() {
        return billingConnection.isBillingSupported();
    }

    @Override
    public void stop() {
        Logger.logErrorMessage("lifecycle", "app store stop");
        // Any failure while unbinding, such as a connection that was never bound, is logged
        // instead of thrown.
        try {
            if (billingConnection != null) {
                activity.getApplication().unbindService(billingConnection);
            }
        } catch (Throwable t) {
            Logger.logError(
                    "lifecycle", "error unbinding InAppPurchaseSender: "
                            + billingConnection, t);
        }
    }
}
