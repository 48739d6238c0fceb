/*
 * Connects the Amazon purchasing SDK to the game's PurchaseListener interface. onReadyChanged must
 * run first, because it creates and registers the AmazonPurchaseObserver. onError starts a
 * purchase for a SKU and records the request id on that observer.
 */
package com.vallalix.android.tapzoo.iap.amazon;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.iap.PurchaseListener;
import com.vallalix.android.tapzoo.util.Logger;

public class AmazonStore implements PurchaseListener {
    public static String packagePrefix = "com.vallalix.android.tapzoo";

    /**
     * Adds the prefix only when packagePrefix does not end in ".tapzoo", so with the default
     * prefix SKUs pass through unchanged. Example: a prefix of "a.b" turns "iap_10_gold" into
     * "a.b.iap_10_gold".
     */
    public static String toAmazonSku(String sku) {
        if (!packagePrefix.endsWith(".tapzoo")) {
            return packagePrefix + "."  + sku;
        }
        return sku;
    }

    public static String fromAmazonSku(String sku) {
        // Reverses toAmazonSku by stripping the prefix and the dot after it; a SKU without the
        // prefix comes back unchanged.
        if (sku.startsWith(packagePrefix)) {
            return sku.substring(packagePrefix.length() + 1);
        }
        return sku;
    }

    private final ZooActivity activity;

    private AmazonPurchaseObserver observer;

    public AmazonStore(ZooActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String sku) {
        String tag = "AmazonIAP";
        Logger.logDebugMessage(tag, "called buy() with sku: \"" + sku + "\"");
        // Starts a purchase for the translated SKU, then records request id to game SKU so a
        // failed response can be traced. Throws NullPointerException if onReadyChanged has not yet
        // set the observer.
        String requestId = PurchasingManager.initiatePurchaseRequest(AmazonStore.toAmazonSku(sku));
        Logger.logDebugMessage(tag, "PurchasingManager.initiatePurchaseRequest returned requestId: \"" + requestId + "\"");
        observer.recordRequest(requestId, sku);
    }

    @Override
    public void onReadyChanged(boolean ready) {
        Logger.logDebugMessage("AmazonIAP", "starting AmazonInAppStore class");
        // Each call creates and registers a new observer, so request ids recorded on an earlier
        // one are not consulted.
        observer = new AmazonPurchaseObserver(activity);
        PurchasingManager.registerObserver(observer);
        activity.handleStoreSwitch(ready, true);
    }

    @Override
    public boolean isReady() {
        return observer != null;
    }

    @Override
    public void stop() {
        // Nothing needs to be done for this.
    }
}
