/*
 * Plain holder for one value pack's offer duration in seconds, quantity, title, required player
 * level and image path. ValuePackCatalog creates it and passes itself as the catalog reference.
 */
package com.vallalix.android.tapzoo.dialogs;

public class ValuePackInfo {
    final ValuePackCatalog catalog;
    public long durationSeconds;
    public int quantity;
    public String title;
    public int levelLimit;
    public String imagePath;

    public ValuePackInfo(ValuePackCatalog catalog, long durationSeconds,
            int quantity, String title, int levelLimit, String imagePath) {
        this.catalog = catalog;
        this.durationSeconds = durationSeconds;
        this.quantity = quantity;
        this.title = title;
        this.levelLimit = levelLimit;
        this.imagePath = imagePath;
    }
}
