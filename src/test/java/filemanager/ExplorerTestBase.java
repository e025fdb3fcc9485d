package filemanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.style.launcher.android13.R;
import com.welrovan.android13.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import util.FileUtils;
import util.Minibar;

/**
 * Opens the file manager from the start menu of a real HomeActivity, and makes folders and files
 * under the machine's /sdcard that are removed again after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ExplorerTestBase {
    static final String TRASH = "/sdcard/.Launcher Trash";
    private final ArrayList<File> made = new ArrayList<>();
    ActivityController<HomeActivity> controller;
    HomeActivity activity;
    ExplorerView explorer;

    @Before
    public void resetClipboard() {
        FileUtils.setClipboard(null, 0);
    }

    @After
    public void removeMadeFiles() {
        for (int i = made.size() - 1; i >= 0; i--)
            delete(made.get(i));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                delete(child);
        file.delete();
    }

    /** Makes the folder and its missing parents; the ones made here are removed after the test. */
    File dir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            if (dir.getParentFile() != null)
                dir(dir.getParent());
            assertTrue(dir.mkdir());
            made.add(dir);
        }
        return dir;
    }

    File file(String path, int size) throws Exception {
        File file = new File(path);
        dir(file.getParent());
        boolean existed = file.exists();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        if (!existed)
            made.add(file);
        return file;
    }

    /** Builds the home screen once and taps the start menu's file manager entry. */
    void open() {
        if (activity == null) {
            controller = Robolectric.buildActivity(HomeActivity.class).setup();
            activity = controller.get();
        }
        ListView entries = (ListView) activity.getHomeFragment().getView();
        ArrayList<Minibar.Item> items = Minibar.getShownItems(activity);
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).title.equals(activity.getString(R.string.file_manager)))
                entries.performItemClick(null, i, i);
        idle(600);
        explorer = activity.fileManagerFragment;
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper while background tasks run, until the condition holds. */
    void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(100);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until path is listed with a row named name bound. */
    void waitForList(String path, String name) throws InterruptedException {
        waitFor(() -> explorer.currentDir.getAbsolutePath().equals(path) && names().contains(name));
    }

    View tile(String name) {
        for (View tile : rows((RecyclerView) explorer.rootView.findViewById(R.id.rv_categories)))
            if (((TextView) tile.findViewById(R.id.tv_name)).getText().toString().equals(name))
                return tile;
        throw new AssertionError(name);
    }

    /** Opens the Documents category, then its folder sub, and waits for the row name there. */
    void openDocuments(String sub, String name) throws InterruptedException {
        open();
        tile("Documents").performClick();
        waitForList("/sdcard/Documents", sub);
        row(sub).performClick();
        waitForList("/sdcard/Documents/" + sub, name);
    }

    ArrayList<String> names() {
        ArrayList<String> names = new ArrayList<>();
        for (View row : rows())
            names.add(((TextView) row.findViewById(R.id.explorer_resName)).getText().toString());
        return names;
    }

    /** The bound rows of a recycler, in adapter order. */
    static ArrayList<View> rows(RecyclerView recycler) {
        ArrayList<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            if (holder != null)
                rows.add(holder.itemView);
        }
        return rows;
    }

    ArrayList<View> rows() {
        return explorer.fileRecycler.getAdapter() == null ? new ArrayList<>() : rows(explorer.fileRecycler);
    }

    View row(String name) {
        return rows().get(names().indexOf(name));
    }

    void back() {
        explorer.rootView.findViewById(R.id.back_btn).performClick();
    }

    /** Opens the More menu and picks entry i, or entry sub of the file operations for i = 1. */
    void more(int i, int sub) {
        explorer.rootView.findViewById(R.id.iv_more).performClick();
        explorer.moreMenu.getMenuListView().performItemClick(null, i, i);
        if (sub >= 0)
            explorer.contextMenu.getMenuListView().performItemClick(null, sub, sub);
        idle(50);
    }

    /** Every text shown in the latest dialog. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView)
            text.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), text);
    }
}
