/*
 * Store entry that starts a friend invite instead of a purchase. It has no price and a fixed
 * description, and tapping it opens the InviteHelper chooser.
 */
package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.InviteHelper;
import com.vallalix.android.tapzoo.ZooActivity;
import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.CurrencyAmount;
import com.vallalix.android.tapzoo.model.PlayerState;
import com.vallalix.android.tapzoo.model.TimedBoostTracker;

final class InviteProduct extends IapProduct {
    InviteProduct(String name, String thumbnailFolder, String sku, Currency currency,
                  int amount, int priceCents) {
        super(name, thumbnailFolder, sku, currency, amount, priceCents);
    }

    @Override
    public CurrencyAmount getPrice(PlayerState playerState, TimedBoostTracker iapBoostTracker) {
        // With this null, getPrices returns a list holding one null element.
        return null;
    }

    @Override
    public String describe(TimedBoostTracker iapBoostTracker, PlayerState playerState) {
        return "Invite your friends to play Tap Zoo!";
    }

    @Override
    public void purchase(ZooActivity zoo, PurchaseListener purchase) {
        // Ignores the listener, so no purchase flow starts.
        new InviteHelper(zoo).showChooser();
    }
}
