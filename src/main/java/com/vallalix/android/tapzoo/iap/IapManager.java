package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.persistence.TapZooDatabaseHelper;

public class IapManager {
    private static IapManager instance = null;

    private IapManager() {}

    public static synchronized IapManager getInstance() {
        if (instance == null) {
            instance = new IapManager();
        }
        return instance;
    }

    public void beginPurchase(String id) {
        TapZooDatabaseHelper.getInstanceWithoutContext().beginPurchase(id);
    }

    public void finishPurchase(String id) {
        TapZooDatabaseHelper.getInstanceWithoutContext().finishPurchase(id);
    }

    public boolean hasPurchase(String id) {
        return TapZooDatabaseHelper.getInstanceWithoutContext().hasPurchase(id);
    }
}
