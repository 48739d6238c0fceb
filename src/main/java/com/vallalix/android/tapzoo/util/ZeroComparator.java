package com.vallalix.android.tapzoo.util;

import java.util.Comparator;

/**
 * Treats every pair as equal, so a stable sort keeps the input order.
 */
public class ZeroComparator<T> implements Comparator<T> {

    /** Treats all elements as equal. */
    @Override
    public int compare(T o1, T o2) {
        return 0;
    }
}
