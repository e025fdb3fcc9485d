package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the billing library's purchases query answer listener (the library is not served here).
 */
public interface PurchasesResponseListener {
    void onPurchasesResult(BillingResult billingResult, List<Purchase> purchases);
}
