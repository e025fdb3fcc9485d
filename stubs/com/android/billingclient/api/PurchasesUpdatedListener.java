package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the billing library's purchase updates listener (the library is not served here).
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
