/*
 * Once products are loaded, refreshes HomeActivity's home page and drawer. The list passed in is
 * not read here.
 */
package app.launcher.ui;

import billing.ProductsListener;

import com.welrovan.android13.activity.HomeActivity;

import java.util.ArrayList;

public final class BillingRefreshListener implements ProductsListener {
    public final HomeActivity activity;

    public BillingRefreshListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProductsLoaded(ArrayList arrayList) {
        // Null checks skip any fragment the activity does not currently return.
        if (activity.getHomeFragment() != null) {
            activity.getHomeFragment().refreshPage();
        }
        if (activity.getDrawerFragment() != null) {
            activity.getDrawerFragment().refreshDrawer();
        }
    }
}
