/*
 * Tests for the explorer's Home pane: its category tiles, its drive list with free and total
 * space, and where a tap on each tile or drive leads. Each category tile must open its folder
 * under /sdcard, with the category as the title and the folder path as the path text. Trash is the
 * exception: its path text is the "Recycle Bin" label. More Apps starts an outside view intent
 * instead of listing a folder, and a drive opens its root under the drive's name.
 */
package filemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.style.launcher.android13.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/** The home pane's categories and drives, and where each one leads. */
public class ExplorerHomePaneTest extends ExplorerTestBase {
    @Test
    public void homePaneListsCategoriesInOrderAndDrivesWithTheirSpace() {
        // The registered counts make half the blocks free, 262144 of 524288, which the drive
        // detail reports as 1.00 GB free of 2.00 GB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 524288, 262144, 262144);
        open();
        assertEquals("Home", explorer.titleText.getText().toString());
        RecyclerView tiles = explorer.rootView.findViewById(R.id.rv_categories);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tiles.getChildCount(); i++)
            names.append(((TextView) tiles.getChildAt(i).findViewById(R.id.tv_name)).getText()).append('|');
        // All eight tiles must be laid out, in this exact order.
        assertEquals("Desktop|Documents|Downloads|Images|Audio|Videos|Trash|More Apps|", names.toString());
        View drive = ((RecyclerView) explorer.rootView.findViewById(R.id.rv_drives)).getChildAt(0);
        assertEquals("Internal Storage", ((TextView) drive.findViewById(R.id.tv_drive_name)).getText().toString());
        assertEquals("1.00 GB / 2.00 GB", ((TextView) drive.findViewById(R.id.tv_drive_detail)).getText().toString());
    }

    @Test
    public void eachCategoryOpensItsFolderUnderSdcard() throws Exception {
        String[][] categories = {{"Images", "/sdcard/Pictures"}, {"Videos", "/sdcard/Movies"},
                {"Documents", "/sdcard/Documents"}, {"Downloads", "/sdcard/Download"},
                {"Audio", "/sdcard/Music"}, {"Desktop", "/sdcard/Desktop"}, {"Trash", TRASH}};
        for (String[] category : categories) {
            // The file name carries the category, so waitFor can tell that the right folder loaded
            // and not the last one.
            file(category[1] + "/in " + category[0] + ".bin", 3);
            open();
            tile(category[0]).performClick();
            waitForList(category[1], "in " + category[0] + ".bin");
            assertEquals(category[0], explorer.titleText.getText().toString());
            // Trash shows the "Recycle Bin" label as its path, and every other category shows its
            // real folder.
            assertEquals(category[0].equals("Trash") ? "Recycle Bin" : category[1], explorer.pathText.getText().toString());
            assertEquals(View.VISIBLE, explorer.fileListLayout.getVisibility());
            // Closing after each category makes the next open() start again from the Home pane.
            explorer.rootView.findViewById(R.id.cross_btn).performClick();
            idle(50);
        }
    }

    @Test
    public void moreAppsOpensTheStoreAndADriveOpensItsRoot() throws Exception {
        open();
        tile("More Apps").performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // More Apps leaves the explorer with a view intent for the store page and lists no folder.
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Apps", store.getDataString());
        File root = explorer.drives.get(0).file;
        file(root + "/on drive.txt", 1);
        ((RecyclerView) explorer.rootView.findViewById(R.id.rv_drives)).getChildAt(0).performClick();
        waitForList(root.getAbsolutePath(), "on drive.txt");
        // At a drive root the path text is the drive's name rather than its path.
        assertEquals("Internal Storage", explorer.pathText.getText().toString());
    }
}
