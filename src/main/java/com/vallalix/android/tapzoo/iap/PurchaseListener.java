/*
 * Callbacks for purchase errors and readiness changes, plus a readiness query and a stop call.
 */
package com.vallalix.android.tapzoo.iap;

public interface PurchaseListener {
    void onError(String msg);

    void onReadyChanged(boolean isReady);

    boolean isReady();

    void stop();

}
