/*
 * Sort order for shop rows, wrapping a typed comparison in the raw Comparator interface.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.model.AnimalItem;
import com.vallalix.android.tapzoo.model.PlayerState;

import java.util.Comparator;

public class PurchasableComparator<T extends AnimalItem> implements
        Comparator {

    private final PlayerState player;

    /**
     * Orders items unlocked for the player first, then by price currency
     * (higher ordinal first), then by price amount ascending.
     */
    public PurchasableComparator(PlayerState p) {
        player = p;
    }

    public int compareItems(T a, T b) {
        if (!a.isLockedFor(player) && b.isLockedFor(player)) {
            return -1;
        } else if (a.isLockedFor(player) && !b.isLockedFor(player)) {
            return 1;
        } else if (a.getPriceCurrency().ordinal() != b.getPriceCurrency()
                .ordinal()) {
            // Example: a priced in ordinal 0 and b in ordinal 2 gives 2, so b sorts first.
            return b.getPriceCurrency().ordinal()
                    - a.getPriceCurrency().ordinal();
        } else {
            // The long difference is reduced to its sign instead of being cast to int, which could
            // flip the sign for large gaps.
            long diff = a.getPriceAmount() - b.getPriceAmount();
            if (diff > 0) {
                return 1;
            } else if (diff < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object a, Object b) {
        // Elements that are not AnimalItem instances throw ClassCastException here.
        return compareItems((T) a, (T) b);
    }
}
