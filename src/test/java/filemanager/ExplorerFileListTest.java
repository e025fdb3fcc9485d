/*
 * Robolectric tests of the file list in the explorer window, built on the helpers of
 * ExplorerTestBase. The first test creates a folder, two files and a symbolic link to a path that
 * does not exist. It then checks their order, icons and meta text, what a tap on each kind of row
 * does, and how back climbs from a subfolder to the root and then to the Home pane. The second
 * test scrolls a long mixed list to check that recycled rows show their own icon.
 */
package filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.style.launcher.android13.R;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

import model.FileItem;

/** The file list's rows, taps on them and the back button. */
public class ExplorerFileListTest extends ExplorerTestBase {
    /**
     * The row name is also the assertion message, so a failure says which row had the wrong icon.
     * Icons are compared by the resource id their drawable was created from.
     */
    private void assertRow(String name, int icon, String meta) {
        assertEquals(name, icon, shadowOf(((ImageView) row(name).findViewById(R.id.explorer_resIcon)).getDrawable())
                .getCreatedFromResId());
        assertEquals(meta, ((TextView) row(name).findViewById(R.id.explorer_resMeta)).getText().toString());
    }

    @Test
    public void rowsShowTypeAndSizeAndTapsOpenThemAndBackGoesUpToHome() throws Exception {
        file(DOCS + "/list/zdir/inner.txt", 1);
        // 1536 bytes is 1536 / 1024 = 1.5 KB, which the row shows as "Size: 1.5 KB".
        file(DOCS + "/list/a.pdf", 1536);
        file(DOCS + "/list/b.txt", 3);
        // The link target is missing, so the entry cannot be opened: it gets the lock icon, the
        // "System path" meta and an access-denied dialog.
        Files.createSymbolicLink(Paths.get(DOCS + "/list/locked"), Paths.get("/sdcard/no such file"));
        openDocuments("list", "locked");
        String order = "";
        for (Object item : explorer.fileList)
            order += ((FileItem) item).name + " ";
        // The folder comes first, then the files by name, and the unreadable link last.
        assertEquals("zdir a.pdf b.txt locked ", order);
        assertRow("zdir", R.drawable.ic_folder_icon, "");
        assertRow("a.pdf", R.drawable.ic_pdf, "Size: 1.5 KB");
        assertRow("b.txt", R.drawable.ic_notebook, "Size: 3 B");
        assertRow("locked", R.drawable.ic_folder_lock, "System path");
        row("locked").performClick();
        // dialogText joins texts with "|", so this matches the title directly followed by the
        // message.
        assertTrue(dialogText().contains("Access denied|Can't open locked|"));
        row("b.txt").performClick();
        // Opening a file goes through a chooser whose wrapped ACTION_VIEW intent points at the
        // file's path.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith(DOCS + "/list/b.txt"));
        row("zdir").performClick();
        waitForList(DOCS + "/list/zdir", "inner.txt");
        assertEquals("zdir", explorer.titleText.getText().toString());
        // The path text changes as soon as back is pressed, but currentDir changes only after the
        // folder loads, so each step waits before pressing back again.
        for (String up : new String[]{DOCS + "/list", DOCS, "/sdcard", "/"}) {
            back();
            assertEquals(up, explorer.pathText.getText().toString());
            waitFor(() -> explorer.currentDir.getAbsolutePath().equals(up));
        }
        // Back from "/" leaves the folder view and shows the Home pane's scroll view.
        back();
        assertEquals("Home", explorer.pathText.getText().toString());
        assertEquals(View.VISIBLE, explorer.scrollView.getVisibility());
    }

    @Test
    public void iconsLeftFromAudioRowsDoNotPaintTheRecycledRows() throws Exception {
        // Two-digit numbers keep name order and number order the same, and every a*.mp3 sorts
        // before every z*.txt.
        for (int i = 10; i < 30; i++) {
            file(DOCS + "/songs/a" + i + ".mp3", 1);
            file(DOCS + "/songs/z" + i + ".txt", 1);
        }
        openDocuments("songs", "a10.mp3");
        RecyclerView list = explorer.fileRecycler;
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
        // The pause lets work started for the audio rows at the top finish before those views are
        // reused for the text rows at the bottom.
        Thread.sleep(300);
        list.scrollBy(0, 100000);
        idle(50);
        // Each row laid out at the end of the list must show the notebook icon and 1 B.
        for (int i = 0; i < list.getChildCount(); i++) {
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.explorer_resName)).getText().toString();
            assertRow(name, R.drawable.ic_notebook, "Size: 1 B");
        }
    }
}
