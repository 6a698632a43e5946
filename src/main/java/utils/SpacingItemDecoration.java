/*
 * Item decoration that puts a fixed gap around every RecyclerView item.
 */
package utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same space on every side of each item.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public SpacingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // All four sides get space, so neighbours sit 2 × space apart: 8 gives 16 between items
        // and 8 at the edges.
        outRect.set(space, space, space, space);
    }
}
