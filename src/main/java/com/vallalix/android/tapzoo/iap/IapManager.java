/*
 * Lazily created singleton that tracks in-progress purchases as database flags keyed by product
 * id. beginPurchase sets the flag, finishPurchase clears it, and hasPurchase reports whether it is
 * still set.
 */
package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;

public class IapManager {
    private static IapManager instance = null;

    private IapManager() {}

    /**
     * Synchronized, so concurrent first calls share one instance.
     */
    public static synchronized IapManager getInstance() {
        if (instance == null) {
            instance = new IapManager();
        }
        return instance;
    }

    public void beginPurchase(String id) {
        TapZooDatabaseHelper.getInstanceWithoutContext().addFlag(id);
    }

    public void finishPurchase(String id) {
        TapZooDatabaseHelper.getInstanceWithoutContext().removeFlag(id);
    }

    public boolean hasPurchase(String id) {
        return TapZooDatabaseHelper.getInstanceWithoutContext().hasFlag(id);
    }
}
