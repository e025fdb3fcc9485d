/*
 * Wraps a BillingClient that starts connecting as soon as the helper is built. Once setup succeeds
 * it reads the owned in-app purchases and the remove_ads product details. Purchases from that
 * first query and from later store updates both go through onPurchasesUpdated, which passes them
 * to purchasesListener and then signals refreshListener.
 */
package billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Connects to the store, then hands the purchases to purchasesListener and the products to
 * productsListener; refreshListener hears each time the purchases were handed on.
 */
public final class BillingHelper implements BillingClientStateListener, PurchasesUpdatedListener {
    public static final String REMOVE_ADS = "remove_ads";
    public final BillingClient billingClient;
    public final PurchasesListener purchasesListener;
    public final ProductsListener productsListener;
    public final RefreshListener refreshListener;

    public BillingHelper(Context context, PurchasesListener purchasesListener, ProductsListener productsListener,
                         RefreshListener refreshListener) {
        this.purchasesListener = purchasesListener;
        this.productsListener = productsListener;
        this.refreshListener = refreshListener;
        // The helper registers itself for purchase updates here and for connection state on the
        // next line, so setup results arrive in onBillingSetupFinished.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // After a failed setup nothing is queried and none of the listeners hear anything.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        // Reuses onPurchasesUpdated as the response listener, so owned purchases and later updates
        // take one path.
        billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP, this::onPurchasesUpdated);
        billingClient.queryProductDetailsAsync(Collections.singletonList(REMOVE_ADS),
                (result, details) -> productsListener.onProductsLoaded(new ArrayList<>(details)));
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A null list calls neither listener. An empty list is still passed on and still triggers
        // a refresh.
        if (purchases != null) {
            purchasesListener.onPurchasesResult(billingResult, purchases);
            refreshListener.onRefresh();
        }
    }
}
