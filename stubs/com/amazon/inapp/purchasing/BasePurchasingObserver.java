// Stand-in for Amazon In-App Purchasing (com.amazon.inapp.purchasing), written from the game's calls.
package com.amazon.inapp.purchasing;

import android.content.Context;
import android.util.Log;

/** Gets the answers of PurchasingManager once registered with it. */
public abstract class BasePurchasingObserver {
    public BasePurchasingObserver(Context context) {
    }

    public void onSdkAvailable(boolean isSandboxMode) {
        Log.d("AmazonIAP", "onSdkAvailable: " + isSandboxMode);
    }

    public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
        Log.d("AmazonIAP", "onPurchaseResponse: " + purchaseResponse);
    }
}
