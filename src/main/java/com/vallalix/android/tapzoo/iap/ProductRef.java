/*
 * Pairs a product's SKU with a purchase request id; a null product yields a null SKU rather than
 * an exception.
 */
package com.vallalix.android.tapzoo.iap;

public class ProductRef {
    private String sku;
    private String requestId;

    public ProductRef(IapProduct product, String requestId) {
        sku = product == null ? null : product.getSku();
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSku() {
        return sku;
    }
}
