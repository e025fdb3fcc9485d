/*
 * Tests for the explorer window's controls inside HomeActivity: minimise, maximise and close, the
 * theme colour, and the ad banner. Minimising hides the container but keeps the same ExplorerView
 * and its folder, so open() shows it again. Close removes the fragment and clears
 * activity.fileManagerFragment, so the next open() builds a new window. The theme preference is
 * read again on resume. After a purchase, a newly built window has no banner.
 */
package filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.style.launcher.android13.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import util.FileUtils;

/** The window's buttons, its theme and its banner. */
public class ExplorerWindowTest extends ExplorerTestBase {
    /**
     * The short idle lets the click's posted UI work run before the assertions.
     */
    private void click(int id) {
        explorer.rootView.findViewById(id).performClick();
        idle(50);
    }

    @Test
    public void minimiseKeepsTheFolderMaximiseTogglesAndCloseRemoves() throws Exception {
        file(DOCS + "/win/a.txt", 1);
        openDocuments("win", "a.txt");
        ExplorerView window = explorer;
        click(R.id.min_btn);
        assertEquals(View.GONE, activity.getFileManagerContainer().getVisibility());
        open();
        // The same window object returns after minimise, still at the folder it showed.
        assertSame(window, explorer);
        assertEquals(View.VISIBLE, activity.getFileManagerContainer().getVisibility());
        assertEquals(DOCS + "/win", explorer.currentDir.getAbsolutePath());
        // The first click maximises, giving 0 margins, isMaximized true and the restore icon. The
        // second restores margins of 15 dp on each side, so their sum is four times that, with the
        // max icon.
        for (int margin : new int[]{0, FileUtils.dpToPx(15)}) {
            click(R.id.max_btn);
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) activity.getFileManagerContainer().getLayoutParams();
            assertEquals(margin * 4 + "|" + (margin == 0), params.leftMargin + params.topMargin
                    + params.rightMargin + params.bottomMargin + "|" + activity.isMaximized);
            assertEquals(margin == 0 ? R.drawable.restore_selector_light : R.drawable.max_selector_light,
                    shadowOf(explorer.maxButtonView.getDrawable()).getCreatedFromResId());
        }
        click(R.id.cross_btn);
        assertEquals(View.GONE, activity.getFileManagerContainer().getVisibility());
        assertNull(activity.fileManagerFragment);
        // After close, the old window is no longer attached to the activity.
        assertFalse(window.isAdded());
    }

    @Test
    public void themeColoursTheWindowOnResumeAndTheBannerShowsUnlessAdsAreOff() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Theme "1" is expected to give the dark background, and "0" below gives white.
        preferences.edit().putString("pref_key__theme", "1").commit();
        open();
        assertEquals(ContextCompat.getColor(activity, R.color.dark_mode_bg),
                ((ColorDrawable) explorer.rootLayout.getBackground()).getColor());
        LinearLayout banner = explorer.rootView.findViewById(R.id.adContainer);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        preferences.edit().putString("pref_key__theme", "0").commit();
        // Pausing and resuming is enough to apply the new theme to the open window.
        controller.pause().resume();
        assertEquals(Color.WHITE, ((ColorDrawable) explorer.rootLayout.getBackground()).getColor());
        activity.handlePurchase(null);
        // Closing first makes the next open() build a new window after the purchase, which must
        // have no AdView and a hidden banner.
        click(R.id.cross_btn);
        open();
        assertNull(explorer.adView);
        assertEquals(View.GONE, explorer.rootView.findViewById(R.id.adContainer).getVisibility());
    }
}
