// Stand-in for AndroidX RecyclerView's LinearLayoutManager: a list in one orientation.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    final int orientation;

    /**
     * reverseLayout is ignored here; AndroidX fills from the end when true.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }
}
