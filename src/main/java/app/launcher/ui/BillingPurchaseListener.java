/*
 * Passes the result of a purchase query to HomeActivity. On a successful response, each returned
 * purchase goes to handlePurchase, and an empty list triggers onNoPurchases.
 */
package app.launcher.ui;

import androidx.annotation.NonNull;

import billing.PurchasesListener;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.welrovan.android13.activity.HomeActivity;

import java.util.List;

import com.android.billingclient.api.PurchasesResponseListener;

public final class BillingPurchaseListener implements PurchasesResponseListener, PurchasesListener {
    public final HomeActivity activity;

    public BillingPurchaseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchasesResult(@NonNull BillingResult billingResult, @NonNull List purchaseList) {
        // 0 is the Play Billing OK code. Any other response is ignored, so neither activity method
        // is called.
        if (billingResult.getResponseCode() == 0) {
            if (purchaseList.size() > 0) {
                for (Object o : purchaseList) {
                    // The list is raw, so each element is cast to Purchase.
                    Purchase purchase = (Purchase) o;
                    activity.handlePurchase(purchase);
                }
            } else {
                activity.onNoPurchases();
            }
        }
    }
}
