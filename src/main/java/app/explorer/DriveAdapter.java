/*
 * Binds each DriveItem in the shared list to a row with its name, its icon and a "used GB / total
 * GB" line. That line is computed from StatFs on every bind. The primary drive is measured at the
 * external storage directory, and every other drive at its own file path. The name color follows
 * the theme mode, read from Settings on each bind. Tapping a row hands the adapter and the holder
 * to DriveItemClickListener, which reads the drive at click time and opens it in the owning
 * ExplorerView.
 */
package app.explorer;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.StatFs;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.style.launcher.android13.R;

import java.io.File;
import java.util.ArrayList;

import filemanager.ExplorerView;
import model.DriveItem;
import util.FileUtils;
import util.Settings;

/**
 * Lists storage drives with used and total space; each adapter keeps its own inflater.
 */
public final class DriveAdapter extends RecyclerView.Adapter {

    /**
     * Obtained from the fragment's activity in the constructor and reused by onCreateViewHolder
     * for every row.
     */
    public LayoutInflater inflater;
    public final ExplorerView fragment;
    /**
     * Stored by reference, not copied, so getItemCount and every bind read the owner's list
     * directly.
     */
    public final ArrayList<DriveItem> drives;
    public final Settings prefs;

    public DriveAdapter(ExplorerView fragment, ArrayList<DriveItem> drives) {
        this.fragment = fragment;
        this.drives = drives;
        inflater = (LayoutInflater) fragment.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prefs = Settings.getInstance();
    }

    /**
     * Uses the position as the id, so an id names a slot in the list rather than a particular
     * drive.
     */
    @Override
    public final long getItemId(int i) {
        return i;
    }


    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        DriveViewHolder holder = (DriveViewHolder) viewHolder;
        // Mode "0" gives black text, while "1" and any other value give the dark_text_normal
        // color.
        switch (prefs.getThemeMode()) {
            case "0":
                holder.name.setTextColor(Color.BLACK);
                break;
            case "1":
                holder.name.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.dark_text_normal));
                break;
            default:
                holder.name.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.dark_text_normal));
                break;
        }
        // Primary drives are measured at Environment.getExternalStorageDirectory() instead of the
        // item's own file, and their used space is total minus free blocks times block size.
        if (drives.get(i).primary) {
            TextView tv = holder.detail;
            StringBuilder sb = new StringBuilder();
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(externalStorageDirectory.getPath());
            long blockSize = statFs.getBlockSizeLong();
            // Total bytes: block count times block size, e.g.
            // 1,000,000 blocks of 4096 bytes gives 4,096,000,000.
            long totalBytes = statFs.getBlockCountLong() * blockSize;
            File externalStorageDirectory2 = Environment.getExternalStorageDirectory();
            StatFs statFs2 = new StatFs(externalStorageDirectory2.getPath());
            long blockSize2 = statFs2.getBlockSizeLong();
            // Used bytes, for example: 1,000,000 blocks with 250,000 free at 4096 bytes is
            // 4,096,000,000 minus 1,024,000,000, which gives 3,072,000,000.
            sb.append(FileUtils.formatGb(totalBytes - (statFs2.getFreeBlocksLong() * blockSize2)));
            sb.append(" GB / ");
            File externalStorageDirectory3 = Environment.getExternalStorageDirectory();
            StatFs statFs3 = new StatFs(externalStorageDirectory3.getPath());
            long blockSize3 = statFs3.getBlockSizeLong();
            sb.append(FileUtils.formatGb(statFs3.getBlockCountLong() * blockSize3));
            sb.append(" GB");
            tv.setText(sb.toString());
        } else {
            // Other drives are measured at their own path. Each StatFs read sits in its own try,
            // so a path that StatFs cannot read leaves that value at 0 instead of ending the bind.
            String absolutePath = drives.get(i).file.getAbsolutePath();
            TextView tv = holder.detail;
            StringBuilder sb = new StringBuilder();
            long displayTotalBytes = 0;
            long totalBytes = 0;
            try {
                StatFs statFs = new StatFs(absolutePath);
                long blockSize = statFs.getBlockSizeLong();
                totalBytes = blockSize * statFs.getBlockCountLong();
            } catch (Exception e) {
                e.printStackTrace();
            }
            long availableBytes = 0;
            try {
                StatFs statFs = new StatFs(absolutePath);
                long blockSize = statFs.getBlockSizeLong();
                // Counts available blocks, the space open to apps, so for these drives used means
                // total minus available.
                availableBytes = blockSize * statFs.getAvailableBlocksLong();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            sb.append(FileUtils.formatGb(totalBytes - availableBytes));
            sb.append(" GB / ");
            try {
                StatFs statFs = new StatFs(absolutePath);
                long blockSize = statFs.getBlockSizeLong();
                displayTotalBytes = blockSize * statFs.getBlockCountLong();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            sb.append(FileUtils.formatGb(displayTotalBytes));
            sb.append(" GB");
            tv.setText(sb.toString());
        }
        // A new listener is set on every bind. It keeps the holder and reads the position only on
        // click, so the drive it opens is the one in that row at that moment.
        holder.name.setText(drives.get(i).name);
        holder.icon.setImageResource(drives.get(i).iconRes);
        holder.itemView.setOnClickListener(new DriveItemClickListener(this, holder));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without attaching, because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.rv_drive_items, viewGroup, false);
        return new DriveViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return drives.size();
    }

    /**
     * Looks up the name, detail and icon views once per inflated row, so binds do not search the
     * layout again.
     */
    public static final class DriveViewHolder extends RecyclerView.ViewHolder {
        public final TextView name, detail;
        public final ImageView icon;

        public DriveViewHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.tv_drive_name);
            this.detail = view.findViewById(R.id.tv_drive_detail);
            this.icon = view.findViewById(R.id.iv_icon);
        }
    }
}
