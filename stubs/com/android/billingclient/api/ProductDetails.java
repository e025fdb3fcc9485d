package com.android.billingclient.api;

/**
 * Stand-in for the billing library's product details (the library is not served here).
 */
public final class ProductDetails {
    private final String productId;

    public ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
