/*
 * Runnable that logs a completed purchase's SKU and passes it, with its price, to iapCompleted on
 * a new TapZooServer. PurchaseHelper posts it through postOnBackground.
 */
package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.server.TapZooServer;
import com.vallalix.android.tapzoo.util.Logger;

final class ServerNotifier implements Runnable {
    final String sku;
    final CurrencyAmount purchase;

    ServerNotifier(String sku, CurrencyAmount purchase) {
        this.sku = sku;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        Logger.logDebugMessage("IAPHelper", "Notifying server of sku: " + sku);
        new TapZooServer().iapCompleted(sku, purchase);
    }
}
