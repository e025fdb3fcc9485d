package filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.style.launcher.android13.R;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

import model.FileItem;

/** Job 2: the file list, its rows, taps and the back button. */
public class ExplorerFileListTest extends ExplorerTestBase {
    private void makeFolder() throws Exception {
        dir("/sdcard/Documents/list/zdir");
        file("/sdcard/Documents/list/a.pdf", 1536);
        file("/sdcard/Documents/list/b.txt", 3);
        file("/sdcard/Documents/list/zdir/inner.txt", 1);
        Files.createSymbolicLink(Paths.get("/sdcard/Documents/list/locked"), Paths.get("/sdcard/no such file"));
    }

    private void assertRow(String name, int icon, String meta) {
        ImageView iconView = row(name).findViewById(R.id.explorer_resIcon);
        assertEquals(name, icon, shadowOf(iconView.getDrawable()).getCreatedFromResId());
        assertEquals(meta, ((TextView) row(name).findViewById(R.id.explorer_resMeta)).getText().toString());
    }

    @Test
    public void foldersComeFirstWithTypeIconsAndSizes() throws Exception {
        makeFolder();
        openDocuments("list", "b.txt");
        StringBuilder order = new StringBuilder();
        for (Object item : explorer.fileList)
            order.append(((FileItem) item).name).append(' ');
        assertEquals("zdir a.pdf b.txt locked ", order.toString());
        assertRow("zdir", R.drawable.ic_folder_icon, "");
        assertRow("a.pdf", R.drawable.ic_pdf, "Size: 1.5 KB");
        assertRow("b.txt", R.drawable.ic_notebook, "Size: 3 B");
    }

    @Test
    public void tapsOpenFoldersAndFilesAndBackGoesUpToHome() throws Exception {
        makeFolder();
        openDocuments("list", "locked");
        assertRow("locked", R.drawable.ic_folder_lock, "System path");
        row("locked").performClick();
        assertTrue(dialogText().contains("Access denied|Can't open locked|"));
        row("b.txt").performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/sdcard/Documents/list/b.txt"));
        row("zdir").performClick();
        waitForList("/sdcard/Documents/list/zdir", "inner.txt");
        assertEquals("zdir", explorer.titleText.getText().toString());
        for (String up : new String[]{"/sdcard/Documents/list", "/sdcard/Documents", "/sdcard", "/"}) {
            back();
            assertEquals(up, explorer.pathText.getText().toString());
            waitFor(() -> explorer.currentDir.getAbsolutePath().equals(up));
        }
        back();
        assertEquals("Home", explorer.pathText.getText().toString());
        assertEquals(android.view.View.VISIBLE, explorer.scrollView.getVisibility());
    }
}
