/*
 * Tests for the More menu's entries beyond selection and file operations, at indexes 2 to 6:
 * compress, decompress, create desktop shortcut, share and new folder. They all run in
 * Documents/more and use the helpers of ExplorerTestBase. Results are checked where they land: in
 * a zip on disk, in a toast, in HomeActivity's database and desktop page, in a started intent, or
 * in the new-folder dialog's error text. Decompress shows the same toast whenever no single zip is
 * chosen, so its expected text is kept in a constant.
 */
package filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.widget.EditText;
import android.widget.TextView;

import com.style.launcher.android13.R;
import com.welrovan.android13.activity.HomeActivity;
import com.welrovan.android13.widget.Desktop;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import model.DesktopItem;

/** The More menu's other entries: compress, decompress, shortcut, share and new folder. */
public class ExplorerMoreMenuTest extends ExplorerTestBase {
    /**
     * DIR is the folder every test here works in, and its name "more" becomes the name of the zip
     * made by compress.
     */
    private static final String DIR = DOCS + "/more", UNZIP_TOAST = "Please select a compressed file to unzip";

    @Test
    public void compressZipsTheSelectionAndDecompressNeedsOneZip() throws Exception {
        file(DIR + "/a.txt", 3);
        file(DIR + "/b.txt", 5);
        // other.zip holds a single 7-byte entry inside a folder, inner/c.txt, so unzipping must
        // rebuild that folder.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file(DIR + "/other.zip", 0)))) {
            zip.putNextEntry(new ZipEntry("inner/c.txt"));
            zip.write(new byte[7]);
        }
        openDocuments("more", "other.zip");
        // Decompress with nothing selected only toasts.
        more(3, -1);
        assertEquals(UNZIP_TOAST, ShadowToast.getTextOfLatestToast());
        longPress("a.txt");
        longPress("b.txt");
        more(2, -1);
        // Compress writes more.zip into the same folder, named after the folder, holding exactly
        // the two selected files with their sizes.
        waitForList(DIR, "more.zip");
        try (ZipFile zip = new ZipFile(DIR + "/more.zip")) {
            assertEquals("[a.txt, b.txt]", Collections.list(zip.entries()).toString());
            assertEquals(5, zip.getEntry("b.txt").getSize());
        }
        longPress("a.txt");
        longPress("b.txt");
        // The toast record is cleared, so the next check must see a new toast and not the earlier
        // one.
        ShadowToast.reset();
        more(3, -1);
        assertEquals(UNZIP_TOAST, ShadowToast.getTextOfLatestToast());
        longPress("other.zip");
        // With the zip long-pressed, decompress extracts inner/c.txt next to it with its 7 bytes.
        more(3, -1);
        waitForList(DIR, "inner");
        assertEquals(7, new File(DIR + "/inner/c.txt").length());
    }

    @Test
    public void shortcutOfTheLongPressedFolderGoesOnTheDesktopUntilThePageIsFull() throws Exception {
        file(DIR + "/proj/x.txt", 1);
        openDocuments("more", "proj");
        longPress("proj");
        more(4, -1);
        assertEquals("Shortcut created on the desktop", ShadowToast.getTextOfLatestToast());
        Desktop desktop = activity.getDesktop();
        DesktopItem saved = HomeActivity.database.getItems(desktop.getCurrentItem()).get(0);
        // The shortcut is stored for the current desktop page with the folder's name, its full
        // path and type 5.
        assertEquals("proj|" + DIR + "/proj|5", saved.title + "|" + saved.path + "|" + saved.type);
        assertEquals("proj", ((TextView) desktop.getCurrentPage().getChildAt(0)).getText().toString());
        // Fills every free cell on the page until findFreeCell returns null, so the next shortcut
        // has nowhere to go.
        for (Point cell; (cell = desktop.getCurrentPage().findFreeCell()) != null; )
            desktop.addItem(saved, cell.x, cell.y);
        longPress("proj");
        more(4, -1);
        // With the page full, no shortcut is added, and a toast says so.
        assertEquals("Not enough space on this desktop page", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheLongPressedFile() throws Exception {
        file(DIR + "/s.txt", 1);
        openDocuments("more", "s.txt");
        longPress("s.txt");
        more(5, -1);
        // Share starts a chooser whose wrapped ACTION_SEND intent streams the file's URI.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(DIR + "/s.txt"));
    }

    @Test
    public void newFolderRefusesAnEmptyOrExistingName() throws Exception {
        file(DIR + "/old/x.txt", 1);
        openDocuments("more", "old");
        more(6, -1);
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.et_folderName);
        // Pressing OK with the field empty sets an error on the field and leaves the dialog open,
        // so the same EditText is reused below.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Enter a folder name", String.valueOf(name.getError()));
        name.setText("old");
        press(DialogInterface.BUTTON_POSITIVE);
        // A name that matches an existing folder is refused the same way.
        assertEquals("A folder with this name already exists", String.valueOf(name.getError()));
        name.setText("fresh");
        press(DialogInterface.BUTTON_POSITIVE);
        waitForList(DIR, "fresh");
        // Only a new name creates the folder and closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
