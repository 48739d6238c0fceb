/*
 * Holds the value pack definitions keyed by SKU in a lazily created, synchronized singleton, and
 * only the value pack product is registered. Each getter looks up the product's SKU and returns a
 * fixed fallback when nothing is registered under it.
 */
package com.vallalix.android.tapzoo.dialogs;

import com.vallalix.android.tapzoo.iap.IapProduct;

import java.util.HashMap;

public class ValuePackCatalog {
    private static ValuePackCatalog instance;
    public HashMap<String, ValuePackInfo> packsBySku = new HashMap<String, ValuePackInfo>();

    private ValuePackCatalog() {
        // Duration is 432000 seconds (60*60*24*5, five days), quantity is 22 and the level limit
        // is 5.
        packsBySku.put(
                IapProduct.VALUE_PACK.getSku(),
                new ValuePackInfo(this, 60 * 60 * 24 * 5, 22, "Sea Turtle", 5,
                        "ValuePack/valuepack_sea_turtle.png"));
    }

    public static synchronized ValuePackCatalog getInstance() {
        if (instance == null) {
            instance = new ValuePackCatalog();
        }
        return instance;
    }

    public long getDurationSeconds(IapProduct product) {
        ValuePackInfo info = packsBySku.get(product.getSku());
        return info == null ? 0 : info.durationSeconds;
    }

    public int getQuantity(IapProduct product) {
        ValuePackInfo info = packsBySku.get(product.getSku());
        return info == null ? 0 : info.quantity;
    }

    public String getTitle(IapProduct product) {
        ValuePackInfo info = packsBySku.get(product.getSku());
        return info == null ? null : info.title;
    }

    public int getLevelLimit(IapProduct product) {
        ValuePackInfo info = packsBySku.get(product.getSku());
        // An unknown SKU gets a limit of 100, so it only becomes eligible at level 100 or above.
        return info == null ? 100 : info.levelLimit;
    }

    public String getImagePath(IapProduct product) {
        ValuePackInfo info = packsBySku.get(product.getSku());
        return info == null ? null : info.imagePath;
    }
}
