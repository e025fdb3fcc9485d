/*
 * Runnable that lets HomeActivity's startup task be posted or scheduled, calling runStartupTask
 * when it runs.
 */
package app.launcher.ui;

import com.welrovan.android13.activity.HomeActivity;

public final class HomeTaskRunner implements Runnable {
    public final HomeActivity activity;

    public HomeTaskRunner(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.runStartupTask();
    }
}
