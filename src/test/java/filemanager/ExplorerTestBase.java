package filemanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import util.FileUtils;
import util.Minibar;

/**
 * Opens the file manager from the start menu of a real HomeActivity. Folders and files made under
 * the machine's /sdcard through dir and file are removed after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ExplorerTestBase {
    static final String TRASH = "/sdcard/.Launcher Trash", DOCS = "/sdcard/Documents";
    private final ArrayList<File> made = new ArrayList<>();
    ActivityController<HomeActivity> controller;
    HomeActivity activity;
    ExplorerView explorer;

    @Before
    public void emptyClipboard() {
        FileUtils.setClipboard(null, 0);
    }

    @After
    public void removeMadeFiles() {
        for (int i = made.size() - 1; i >= 0; i--)
            delete(made.get(i));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
            delete(children[i]);
        file.delete();
    }

    File dir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir(dir.getParent());
            assertTrue(dir.mkdir());
            made.add(dir);
        }
        return dir;
    }

    File file(String path, int size) throws Exception {
        File file = new File(path);
        dir(file.getParent());
        if (!file.exists())
            made.add(file);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** Builds the home screen once, then taps the start menu's file manager entry. */
    void open() {
        if (activity == null) {
            controller = Robolectric.buildActivity(HomeActivity.class).setup();
            activity = controller.get();
        }
        ArrayList<Minibar.Item> items = Minibar.getShownItems(activity);
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).title.equals(activity.getString(R.string.file_manager)))
                ((ListView) activity.getHomeFragment().getView()).performItemClick(null, i, i);
        idle(600);
        explorer = activity.fileManagerFragment;
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles the main looper while background work runs, until the condition holds. */
    void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(100);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits until path is listed with a row named name laid out. */
    void waitForList(String path, String name) throws InterruptedException {
        waitFor(() -> explorer.currentDir.getAbsolutePath().equals(path) && row(name) != null);
    }

    /** From the Documents folder, opens its folder sub and waits for the row name there. */
    void enter(String sub, String name) throws InterruptedException {
        waitForList(DOCS, sub);
        row(sub).performClick();
        waitForList(DOCS + "/" + sub, name);
    }

    void openDocuments(String sub, String name) throws InterruptedException {
        open();
        tile("Documents").performClick();
        enter(sub, name);
    }

    /** The laid-out row of the recycler whose text view textId shows text, or null. */
    View child(int recyclerId, int textId, String text) {
        RecyclerView recycler = explorer.rootView.findViewById(recyclerId);
        for (int i = 0; recycler.getAdapter() != null && i < recycler.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            if (holder != null && ((TextView) holder.itemView.findViewById(textId)).getText().toString().equals(text))
                return holder.itemView;
        }
        return null;
    }

    View row(String name) {
        return child(R.id.rv_file_explorer, R.id.explorer_resName, name);
    }

    View tile(String name) {
        return child(R.id.rv_categories, R.id.tv_name, name);
    }

    void longPress(String name) {
        row(name).performLongClick();
        idle(50);
    }

    void back() {
        explorer.rootView.findViewById(R.id.back_btn).performClick();
    }

    /** Picks More menu entry i, then entry sub of file operations, and waits for the tasks started. */
    void more(int i, int sub) throws InterruptedException {
        explorer.rootView.findViewById(R.id.iv_more).performClick();
        explorer.moreMenu.getMenuListView().performItemClick(null, i, i);
        if (sub >= 0)
            explorer.contextMenu.getMenuListView().performItemClick(null, sub, sub);
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> tasks.getTaskCount() == tasks.getCompletedTaskCount());
        idle(100);
    }

    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /** Every text of the latest dialog, each followed by "|". */
    static String dialogText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String texts(View view) {
        String text = view instanceof TextView ? ((TextView) view).getText() + "|" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            text += texts(((ViewGroup) view).getChildAt(i));
        return text;
    }
}
