/*
 * Store entry shown when in-app purchases are disabled. It has no price and a fixed prompt, and
 * tapping it opens this app's market details page.
 */
package com.vallalix.android.tapzoo.iap;

import android.content.Intent;
import android.net.Uri;

import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;

final class MarketLoginProduct extends IapProduct {
    MarketLoginProduct(String name, String thumbnailFolder, String sku, Currency currency,
                  int amount, int priceCents) {
        super(name, thumbnailFolder, sku, currency, amount, priceCents);
    }

    @Override
    public CurrencyAmount getPrice(PlayerState playerState, TimedBoostTracker iapBoostTracker) {
        // Returns null, like the invite entry, so getPrices yields a single null element.
        return null;
    }

    @Override
    public String describe(TimedBoostTracker iapBoostTracker, PlayerState playerState) {
        return "Please tap to log into Market.";
    }

    @Override
    public void purchase(ZooActivity zoo, PurchaseListener purchase) {
        zoo.startActivity(
            new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + zoo.getApplicationContext().getPackageName())));
    }
}
