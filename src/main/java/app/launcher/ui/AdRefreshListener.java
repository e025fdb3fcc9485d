/*
 * On a refresh signal, redraws HomeActivity's home page and drawer, skipping any fragment the
 * activity does not currently return.
 */
package app.launcher.ui;

import billing.RefreshListener;

import com.welrovan.android13.activity.HomeActivity;

public final class AdRefreshListener implements RefreshListener {
    public final HomeActivity activity;

    public AdRefreshListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // Each fragment is checked for null on its own, so a missing one does not stop the other
        // refresh.
        if (activity.getHomeFragment() != null) {
            activity.getHomeFragment().refreshPage();
        }
        if (activity.getDrawerFragment() != null) {
            activity.getDrawerFragment().refreshDrawer();
        }
    }
}
