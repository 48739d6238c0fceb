/*
 * Receives Amazon purchasing callbacks for the game. For a successful response, the receipt SKU is
 * stripped of its package prefix, matched to an IapProduct, and passed to PurchaseHelper with the
 * receipt token; an unknown SKU is logged and reported instead. For a failed response, the SKU
 * that AmazonStore recorded through recordRequest is looked up by request id, for logging only.
 */
package com.vallalix.android.tapzoo.iap.amazon;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.Receipt;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.ZooConfig;
import com.vallalix.android.tapzoo.iap.IapProduct;
import com.vallalix.android.tapzoo.iap.PurchaseHelper;
import com.vallalix.android.tapzoo.util.ContinuableException;
import com.vallalix.android.tapzoo.util.ErrorReporter;
import com.vallalix.android.tapzoo.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class AmazonPurchaseObserver extends BasePurchasingObserver {
    private final ZooActivity activity;

    /**
     * Filled by AmazonStore when it starts a purchase; read only when a response fails.
     */
    private Map<String, String> requestSkus = new HashMap<String, String>();

    /**
     * Starts as ZooConfig.offline and is replaced by the flag from onSdkAvailable; it is passed
     * through to PurchaseHelper.handlePurchase.
     */
    private boolean sdkAvailable = ZooConfig.offline;

    public AmazonPurchaseObserver(ZooActivity zoo) {
        super(zoo);

        this.activity = zoo;
    }

    private void handleReceipt(Receipt receipt) {
        String sku = AmazonStore.fromAmazonSku(receipt.getSku());
        String tag = "AmazonIAP";
        IapProduct product = IapProduct.findBySku(sku);
        if (product != null) {
            Logger.logDebugMessage(tag, "Handling successful PurchaseResponse for product \"" + product.getName() + "\" with sku \"" + sku + "\"");
            PurchaseHelper.handlePurchase(activity, product, receipt.getPurchaseToken(), sdkAvailable);
        }
        else {
            // An unrecognized SKU grants nothing; it is only logged and reported as a
            // ContinuableException.
            Logger.logErrorMessage(tag, "Successful PurchaseResponse for unrecognized product SKU: " + sku);
            ErrorReporter.report(new ContinuableException("Bad SKU received from Amazon: " + sku));
        }
    }

    public String getRequestSku(String requestId) {
        return requestSkus.get(requestId);
    }

    public void recordRequest(String requestId, String sku) {
        requestSkus.put(requestId, sku);
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse purchaseR) {
        Logger.logDebugMessage("AmazonIAP", "PurchaseObserver got PurchaseResponse: " + purchaseR);
        // Base handling runs before the status is examined.
        super.onPurchaseResponse(purchaseR);
        PurchaseResponse.PurchaseRequestStatus status = purchaseR.getPurchaseRequestStatus();
        if (status.equals(PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL)) {
            Receipt receipt = purchaseR.getReceipt();
            handleReceipt(receipt);
        }
        else {
            // Null if the request id was never recorded; findBySku then returns null and the log
            // shows "null".
            String requestSku = getRequestSku(purchaseR.getRequestId());
            IapProduct product = IapProduct.findBySku(requestSku);
            String res = status.toString().toLowerCase();
            Logger.logDebugMessage("AmazonIAP", "Failed PurchaseResponse was for product \"" + (product == null ? "null" : product.getName()) + "\" with error=" + res);
        }
    }

    @Override
    public void onSdkAvailable(boolean isSandboxMode) {
        super.onSdkAvailable(isSandboxMode);
        sdkAvailable = isSandboxMode;
    }
}
