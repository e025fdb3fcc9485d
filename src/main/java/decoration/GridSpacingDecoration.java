/*
 * Sets per-item offsets from the adapter position, so every column loses the same width to gaps.
 */
package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even 8 dp gaps between the cells of a grid with spanCount columns, and at its edges.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;

    public GridSpacingDecoration(Context context, int spanCount) {
        // 8 dp converted to pixels and rounded, giving 21 at a density of 2.625.
        this.spacing = Math.round(8 * context.getResources().getDisplayMetrics().density);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With spacing 24 and 3 columns, left/right are 24/8, 16/16 and 8/24, so each inner gap
        // adds up to 24 and both outer edges get 24.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // Only the first row gets top spacing. Every item gets bottom spacing, so rows sit one
        // spacing apart.
        outRect.top = position < spanCount ? spacing : 0;
        outRect.bottom = spacing;
    }
}
