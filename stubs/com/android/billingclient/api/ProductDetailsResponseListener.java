package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the billing library's product query answer listener (the library is not served here).
 */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails);
}
