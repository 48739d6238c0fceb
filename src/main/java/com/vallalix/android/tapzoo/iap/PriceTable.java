/*
 * Lazily loaded singleton that maps product ids to price strings, read once from
 * Parameters/IAPCosts.csv on the first getInstance call.
 */
package com.vallalix.android.tapzoo.iap;

import com.vallalix.android.tapzoo.util.CsvReader;
import com.vallalix.android.tapzoo.util.CsvRow;
import com.vallalix.android.tapzoo.util.ResourceLoader;

import java.io.Reader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceTable {

    private static PriceTable instance = null;

    private Map<String, String> prices = new HashMap<String, String>();

    private PriceTable(Reader rawReader) {
        List<CsvRow> rows = new CsvReader(rawReader).getRows();
        for (CsvRow row : rows) {
            // Each row needs product and price columns. The price is trimmed, and a repeated
            // product keeps the price from its last row.
            prices.put(row.getString("product")
                    , row.getString("price").trim());
        }
    }

    public static PriceTable getInstance() {
        if (instance == null) {
            instance = new PriceTable(ResourceLoader.getInstance().openReader(
                    "Parameters/IAPCosts.csv"));
        }
        return instance;
    }

    public String getPrice(String SKU) {
        // An unknown SKU returns null.
        return prices.get(SKU);
    }

}
