// Stand-in for Amazon In-App Purchasing (com.amazon.inapp.purchasing), written from the game's calls.
package com.amazon.inapp.purchasing;

public class Receipt {
    private final String sku;
    private final String purchaseToken;

    Receipt(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String toString() {
        return "Receipt{sku=" + sku + ", purchaseToken=" + purchaseToken + "}";
    }
}
