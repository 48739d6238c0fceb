// Stand-in for Amazon In-App Purchasing (com.amazon.inapp.purchasing), written from the game's calls.
// There is no Amazon store on this device: the observer is told the SDK is not there, and every
// purchase request is answered FAILED with no receipt (unpaid). Only a test's own call to
// approveNextPurchaseForTest makes the next request answer SUCCESSFUL with a receipt.
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public final class PurchasingManager {
    private static BasePurchasingObserver observer;
    private static String approvedPurchaseToken;

    private PurchasingManager() {
    }

    public static void registerObserver(final BasePurchasingObserver purchasingObserver) {
        observer = purchasingObserver;
        post(new Runnable() {
            @Override
            public void run() {
                purchasingObserver.onSdkAvailable(false);
            }
        });
    }

    /** Returns the request id at once; the answer reaches the registered observer afterwards. */
    public static String initiatePurchaseRequest(String sku) {
        final String requestId = UUID.randomUUID().toString();
        final PurchaseResponse response;
        if (approvedPurchaseToken != null) {
            response = new PurchaseResponse(requestId, PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL,
                    new Receipt(sku, approvedPurchaseToken));
            approvedPurchaseToken = null;
        } else {
            response = new PurchaseResponse(requestId, PurchaseResponse.PurchaseRequestStatus.FAILED, null);
        }
        Log.d("AmazonIAP", "purchase request " + requestId + " for " + sku + ": " + response.getPurchaseRequestStatus());
        final BasePurchasingObserver target = observer;
        if (target != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    target.onPurchaseResponse(response);
                }
            });
        }
        return requestId;
    }

    /** For tests only (no game code calls it): the next purchase request succeeds with this token. */
    public static void approveNextPurchaseForTest(String purchaseToken) {
        approvedPurchaseToken = purchaseToken;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
