/*
 * Serves a fixed list of Page views through a ViewPager adapter, one page per database page, all
 * created up front and reused when swiped back into view. load fills each page from
 * DesktopDatabase by page index, and addItem places an item on the page currently shown. Each Page
 * marks occupied cells in a boolean grid and lays out its children by the cell stored in their
 * tag.
 */
package com.welrovan.android13.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.style.launcher.android13.R;
import com.welrovan.android13.DesktopDatabase;
import com.welrovan.android13.activity.HomeActivity;

import java.util.ArrayList;

import model.DesktopItem;

/**
 * The desktop: pages that swipe sideways, each a grid of COLUMNS by ROWS cells holding one item.
 * A folder shortcut opens the file manager window at its folder.
 */
public final class Desktop extends ViewPager {
    public static final int COLUMNS = 4;
    public static final int ROWS = 5;
    private final ArrayList<Page> pages = new ArrayList<>();

    public Desktop(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pages live as long as the pager, so a page removed on swipe and added back keeps its
        // items.
        for (int i = 0; i < DesktopDatabase.PAGES; i++) {
            pages.add(new Page(context));
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key, so an identity check is
                // enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public Page getCurrentPage() {
        // Adapter positions and list indexes are the same, so getCurrentItem indexes pages
        // directly.
        return pages.get(getCurrentItem());
    }

    public void addItem(DesktopItem item, int x, int y) {
        getCurrentPage().addItem(item, x, y);
    }

    /**
     * Puts every saved item back on its page and cell.
     */
    public void load(DesktopDatabase database) {
        for (int page = 0; page < pages.size(); page++) {
            for (DesktopItem item : database.getItems(page)) {
                // Each item returns to its saved cellX and cellY on the page whose index matches
                // its saved page.
                pages.get(page).addItem(item, item.cellX, item.cellY);
            }
        }
    }

    public static final class Page extends ViewGroup {
        /**
         * Indexed [column][row]. A true entry marks a taken cell, and cells are only marked here,
         * never cleared.
         */
        private final boolean[][] used = new boolean[COLUMNS][ROWS];

        public Page(Context context) {
            super(context);
        }

        /**
         * The first free cell, row by row, or null when the page is full.
         */
        public Point findFreeCell() {
            // Scans row by row, so with the whole top row taken the result is (0, 1).
            for (int y = 0; y < ROWS; y++) {
                for (int x = 0; x < COLUMNS; x++) {
                    if (!used[x][y]) {
                        return new Point(x, y);
                    }
                }
            }
            return null;
        }

        public void addItem(DesktopItem item, int x, int y) {
            // x must be below COLUMNS and y below ROWS, or the array access throws.
            used[x][y] = true;
            TextView view = new TextView(getContext());
            view.setText(item.title);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_folder_icon, 0, 0);
            // The cell travels in the view's tag, which onLayout reads to place the child.
            view.setTag(new Point(x, y));
            // Every item is drawn as a folder, and a tap opens the file manager at the item's
            // path. The context must be a HomeActivity.
            view.setOnClickListener(v -> ((HomeActivity) getContext()).openFileManager(item.title, item.path));
            addView(view);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Each child gets exactly one cell. On a 1080 by 1500 page that is 270 by 300 pixels.
            int cellWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth() / COLUMNS, MeasureSpec.EXACTLY);
            int cellHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight() / ROWS, MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(cellWidth, cellHeight);
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Integer division leaves the remainder unused at the right and bottom. A width of
            // 1082 gives 270-pixel cells and 2 spare pixels.
            int cellWidth = (r - l) / COLUMNS;
            int cellHeight = (b - t) / ROWS;
            for (int i = 0; i < getChildCount(); i++) {
                Point cell = (Point) getChildAt(i).getTag();
                getChildAt(i).layout(cell.x * cellWidth, cell.y * cellHeight, (cell.x + 1) * cellWidth,
                        (cell.y + 1) * cellHeight);
            }
        }
    }
}
