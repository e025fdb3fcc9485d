/*
 * Tests for the More menu's selection entries and the file operations submenu, driven through the
 * helpers of ExplorerTestBase. Here more(i, sub) picks More entry i and, when sub is 0 or above,
 * entry sub of the file operations menu. The tests use these as cut 0, copy 1, paste 2, delete 3,
 * rename 4 and properties 5. Clipboard state persists between windows of one test, so a cut or
 * copy in one folder is pasted after navigating to another. Trash folders are checked separately,
 * because their title and path use the "Recycle Bin" label instead of the real path.
 */
package filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.style.launcher.android13.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import model.FileItem;
import model.MenuEntry;

/** The More menu's order, select all and the file operations. */
public class ExplorerFileOperationsTest extends ExplorerTestBase {
    @Test
    public void moreMenuInItsOrderSelectsAndUnselectsAll() throws Exception {
        file(DOCS + "/sel/a.txt", 1);
        file(DOCS + "/sel/b.txt", 1);
        openDocuments("sel", "b.txt");
        // The row is taken before the adapter is told its data changed, so the long press goes to
        // a view held from before the change, and selection mode must stay off.
        View pressed = row("a.txt");
        explorer.fileAdapter.notifyDataSetChanged();
        pressed.performLongClick();
        assertFalse(explorer.fileAdapter.selectionMode);
        // Entry 0 with no submenu is Select all. The menu title list is read after it runs and
        // must keep the order below.
        more(0, -1);
        String titles = "";
        for (Object entry : explorer.moreMenu.getItemList())
            titles += ((MenuEntry) entry).title + "|";
        assertEquals("Select all|File operations|Compress|Decompress|Create desktop shortcut|Share|New folder|", titles);
        for (Object item : explorer.fileList)
            assertTrue(((FileItem) item).selected);
        // Picking entry 0 again unselects everything, and its title has turned into "Unselect
        // all".
        more(0, -1);
        assertEquals("Unselect all", ((MenuEntry) explorer.moreMenu.getItemList().get(0)).title);
        for (Object item : explorer.fileList)
            assertFalse(((FileItem) item).selected);
    }

    @Test
    public void cutThenPasteMovesTheClipboardFileAfterConfirming() throws Exception {
        file(DOCS + "/src/a.txt", 1);
        file(DOCS + "/dst/keep.txt", 1);
        openDocuments("src", "a.txt");
        longPress("a.txt");
        // Cut of the long-pressed a.txt. Back from src returns to Documents, where enter can open
        // dst.
        more(1, 0);
        back();
        enter("dst", "keep.txt");
        more(1, 2);
        // Paste asks for confirmation and names the single item, and the file moves only after the
        // positive button.
        assertTrue(dialogText().contains("Paste a.txt here?"));
        press(DialogInterface.BUTTON_POSITIVE);
        waitForList(DOCS + "/dst", "a.txt");
        assertFalse(new File(DOCS + "/src/a.txt").exists());
    }

    @Test
    public void pasteCopiesAllCopiedItemsAndToastsWithNothingToPaste() throws Exception {
        file(DOCS + "/src/a.txt", 1);
        file(DOCS + "/src/b.txt", 1);
        file(DOCS + "/dst/keep.txt", 1);
        openDocuments("dst", "keep.txt");
        // The clipboard was emptied before the test, so paste only shows a toast and no dialog.
        more(1, 2);
        assertEquals("Please select a file/folder to paste", ShadowToast.getTextOfLatestToast());
        back();
        enter("src", "b.txt");
        // Select all, then copy, puts both src files on the clipboard, so the dialog speaks of all
        // selected items.
        more(0, -1);
        more(1, 1);
        back();
        enter("dst", "keep.txt");
        more(1, 2);
        assertTrue(dialogText().contains("Paste all selected items here?"));
        press(DialogInterface.BUTTON_POSITIVE);
        waitForList(DOCS + "/dst", "b.txt");
        // row reads the list now shown, dst, so a.txt is there, and its source still exists
        // because this was a copy.
        assertTrue(row("a.txt") != null && new File(DOCS + "/src/a.txt").exists());
    }

    @Test
    public void deleteMovesToTheTrashAndDeletesForGoodInsideIt() throws Exception {
        // The trash folder must exist before deleting, since deleted items are moved into it.
        dir(TRASH);
        file(DOCS + "/del/a.txt", 1);
        file(DOCS + "/del/b.txt", 1);
        file(DOCS + "/del/keep.txt", 1);
        openDocuments("del", "keep.txt");
        longPress("a.txt");
        longPress("b.txt");
        more(1, 3);
        // Delete outside the trash moves both selected files into it and leaves keep.txt as the
        // only row.
        waitFor(() -> new File(TRASH, "b.txt").exists() && explorer.fileList.size() == 1);
        assertTrue(new File(TRASH, "a.txt").exists());
        // Closing the window makes open() build a fresh one, showing the Home pane with its Trash
        // tile.
        explorer.rootView.findViewById(R.id.cross_btn).performClick();
        open();
        tile("Trash").performClick();
        waitForList(TRASH, "b.txt");
        longPress("a.txt");
        // Inside the trash, delete removes the selected file for good and leaves b.txt in place.
        more(1, 3);
        waitFor(() -> !new File(TRASH, "a.txt").exists() && explorer.fileList.size() == 1);
        assertTrue(new File(TRASH, "b.txt").exists());
    }

    /**
     * Opens the window straight at folder, then returns the path text there, followed by the title
     * and path after one back, joined with "|". For TRASH/pics/sub that is "Recycle
     * Bin/pics/sub|pics|Recycle Bin/pics".
     */
    private String upFrom(String name, String folder, String file) throws Exception {
        activity.openFileManager(name, folder);
        idle(600);
        explorer = activity.fileManagerFragment;
        waitForList(folder, file);
        String opened = explorer.pathText.getText() + "|";
        back();
        return opened + explorer.titleText.getText() + "|" + explorer.pathText.getText();
    }

    @Test
    public void trashFoldersShowTheRecycleBinLabel() throws Exception {
        file(TRASH + "/pics/sub/p.png", 1);
        file(TRASH + "/.x/y/z/q.txt", 1);
        open();
        assertEquals("Recycle Bin/pics/sub|pics|Recycle Bin/pics", upFrom("pics", TRASH + "/pics/sub", "p.png"));
        // A hidden folder name like .x inside the trash is kept as is after the label.
        assertEquals("Recycle Bin/.x/y/z|y|Recycle Bin/.x/y", upFrom("z", TRASH + "/.x/y/z", "q.txt"));
    }

    @Test
    public void backFromAFolderInTheTrashShowsTheRecycleBinHeader() throws Exception {
        file(TRASH + "/pics/p.png", 1);
        open();
        tile("Trash").performClick();
        waitForList(TRASH, "pics");
        row("pics").performClick();
        waitForList(TRASH + "/pics", "p.png");
        back();
        waitForList(TRASH, "pics");
        // Back to the trash root puts "Recycle Bin" in both the title and the path, not the
        // folder's real path.
        assertEquals("Recycle Bin|Recycle Bin", explorer.titleText.getText() + "|" + explorer.pathText.getText());
    }

    @Test
    public void renameAndPropertiesOfTheSelectedItem() throws Exception {
        file(DOCS + "/ren/f.txt", 1);
        file(DOCS + "/ren/proj/one.bin", 1024);
        file(DOCS + "/ren/proj/two.bin", 512);
        openDocuments("ren", "f.txt");
        longPress("f.txt");
        more(1, 4);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_folderName)).setText("g.txt");
        press(DialogInterface.BUTTON_POSITIVE);
        waitForList(DOCS + "/ren", "g.txt");
        assertFalse(new File(DOCS + "/ren/f.txt").exists());
        longPress("proj");
        more(1, 5);
        // The properties of proj total 1024 + 512 = 1536 bytes, shown as 1.5 KB, over 2 files. The
        // full dialog text is the failure message.
        assertTrue(dialogText(), dialogText().contains("Size: 1.5 KB\nFiles: 2\n"));
    }
}
