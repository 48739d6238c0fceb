/*
 * Order matters: the receiver maps signed purchaseState numbers to these constants by ordinal.
 */
package com.vallalix.android.tapzoo.iap.google;

public enum PurchaseState {
        PURCHASED,
        CANCELED,
        REFUNDED;
}
