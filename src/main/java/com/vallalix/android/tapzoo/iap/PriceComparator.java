/*
 * Orders products by ascending priceCents for IapProduct.cheapest.
 */
package com.vallalix.android.tapzoo.iap;

import java.util.Comparator;

final class PriceComparator implements Comparator {
    public int comparePrice(IapProduct a, IapProduct b) {
        return a.priceCents - b.priceCents;
    }

    @Override
    public int compare(Object a, Object b) {
        // Raw Comparator, so any argument that is not an IapProduct fails the cast with
        // ClassCastException.
        return comparePrice((IapProduct) a, (IapProduct) b);
    }
}
