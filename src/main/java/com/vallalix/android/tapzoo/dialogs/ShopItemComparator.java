/*
 * Orders shop items for display. Items the player does not own come first, then star-priced items
 * before coin-priced ones, then the lower sell-price amount before the higher. The raw-type
 * compare casts both arguments to ObjectType, so the list it sorts must hold only those.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.model.Currency;
import com.vallalix.android.tapzoo.model.ObjectType;
import com.vallalix.android.tapzoo.model.PlayerState;

import java.util.Comparator;

class ShopItemComparator implements Comparator {
    private PlayerState player;

    public ShopItemComparator(PlayerState player) {
        this.player = player;
    }

    public int compareItems(ObjectType o1, ObjectType o2) {
        int r = 1;

        // Ownership is tested first. When exactly one of the pair is owned, the owned one sorts
        // later whatever its price.
        if (LevelFilteredAdapter.isOwned(o1, player)
                && !LevelFilteredAdapter.isOwned(o2, player)) {
            r = 1;
        } else if (LevelFilteredAdapter.isOwned(o2, player)
                && !LevelFilteredAdapter.isOwned(o1, player)) {
            r = -1;
        } else if (o1.getPriceCurrency().equals(Currency.stars)
            && o2.getPriceCurrency().equals(Currency.coins)) {
            r = -1;
        } else if (o1.getPriceCurrency().equals(Currency.coins)
            && o2.getPriceCurrency().equals(Currency.stars)) {
            r = 1;
        } else if (o1.getSellPrice().getAmount() < o2.getSellPrice().getAmount()) {
            r = -1;
        } else if (o1.getSellPrice().getAmount() > o2.getSellPrice().getAmount()) {
            r = 1;
        } else {
            r = 0;
        }

        return r;
    };

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareItems((ObjectType) arg0, (ObjectType) arg1);
    }
}
