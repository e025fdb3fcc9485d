/*
 * Runs the consent step before ads start. run loads the consent form. Once it loads, a REQUIRED
 * status shows the form, and any other status marks consent as gathered and posts
 * MobileAdsInitTask to the UI thread. After the form is dismissed, an OBTAINED status also starts
 * ads, and a new ConsentFormTask is always posted, so the form is loaded and shown again until the
 * status is no longer REQUIRED. A load failure ends the chain without starting ads.
 */
package app.launcher.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.welrovan.android13.activity.HomeActivity;

public final class ConsentFormTask implements Runnable {
    public final HomeActivity activity;

    public ConsentFormTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final class ConsentFormLoadListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
            private final ConsentFormTask task;

            public ConsentFormLoadListener(ConsentFormTask task) {
                this.task = task;
            }

            @Override
            public final void onConsentFormLoadSuccess(@NonNull final ConsentForm consentForm) {
                final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
                    private final ConsentFormLoadListener loadListener;

                    public ConsentFormDismissListener(ConsentFormLoadListener loadListener) {
                        this.loadListener = loadListener;
                    }

                    @Override
                    public final void onConsentFormDismissed(@Nullable FormError formError) {
                        if(loadListener.task.activity.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                            HomeActivity.consentGathered = true;
                            loadListener.task.activity.runOnUiThread(new MobileAdsInitTask(loadListener.task.activity));
                        }
                        // Posted whether or not consent was obtained, so the status is checked
                        // again on a fresh load.
                        loadListener.task.activity.runOnUiThread(new ConsentFormTask(loadListener.task.activity));
                    }
                }

                // Only REQUIRED shows the form. A status such as not required, or already
                // obtained, goes straight to ad initialization.
                if (task.activity.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                    consentForm.show(task.activity, new ConsentFormDismissListener(this));
                } else {
                    HomeActivity.consentGathered = true;
                    task.activity.runOnUiThread(new MobileAdsInitTask(task.activity));
                }
            }
        }

        final class ConsentFormFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {

            @Override
            public final void onConsentFormLoadFailure(@NonNull FormError formError) {};
        }

        ConsentFormLoadListener loadListener = new ConsentFormLoadListener(this);
        ConsentFormFailureListener failureListener = new ConsentFormFailureListener();
        UserMessagingPlatform.loadConsentForm(activity, loadListener, failureListener);
    }
}
