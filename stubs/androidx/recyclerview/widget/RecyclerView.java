// Stand-in for AndroidX RecyclerView: creates a holder per item by view type, binds it, and lays the
// items out as a list or grid (from its LayoutManager) with the decorations' offsets. No recycling
// or scrolling: every item is a child view.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Rebinds the same holders at once, before notifyItemChanged returns; RecyclerView
            // defers the rebind to its next layout pass.
            for (int i = positionStart; i < positionStart + itemCount && i < holders.size(); i++) {
                adapter.onBindViewHolder(holders.get(i), i);
            }
            requestLayout();
        }
    };

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Creates and binds a holder for every item inside this call; RecyclerView only requests a
     * layout, creates holders just for the visible items and reuses them.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }


    /**
     * The flag is ignored; RecyclerView keeps it to decide whether adapter changes need a full
     * relayout.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /**
     * Ignored, so items never animate; RecyclerView runs the given animator on item changes.
     */
    public void setItemAnimator(ItemAnimator animator) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }



    private void rebuild() {
        removeAllViews();
        holders.clear();
        if (adapter != null) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                holders.add(holder);
                addView(holder.itemView);
            }
        }
        requestLayout();
    }

    /**
     * With no LayoutManager this falls back to a vertical list, whereas RecyclerView lays out no
     * children until one is set.
     */
    private int orientation() {
        return layoutManager instanceof LinearLayoutManager ? ((LinearLayoutManager) layoutManager).orientation : VERTICAL;
    }

    private int spanCount() {
        return layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).spanCount : 1;
    }

    private Rect offsets(View child) {
        Rect rect = new Rect();
        Rect total = new Rect();
        for (ItemDecoration decoration : decorations) {
            rect.setEmpty();
            decoration.getItemOffsets(rect, child, this, new State());
            total.left += rect.left;
            total.top += rect.top;
            total.right += rect.right;
            total.bottom += rect.bottom;
        }
        return total;
    }

    private static int childSpec(int size, int available) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        if (size == LayoutParams.MATCH_PARENT && available > 0) {
            return MeasureSpec.makeMeasureSpec(available, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        boolean horizontal = orientation() == HORIZONTAL;
        int span = spanCount();
        int cell = span > 1 ? width / span : width;
        int used = 0;
        int cross = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect o = offsets(child);
            LayoutParams lp = child.getLayoutParams();
            if (horizontal) {
                child.measure(childSpec(lp.width, 0), childSpec(lp.height == LayoutParams.WRAP_CONTENT ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT, height - o.top - o.bottom));
                used += child.getMeasuredWidth() + o.left + o.right;
                cross = Math.max(cross, child.getMeasuredHeight() + o.top + o.bottom);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, cell - o.left - o.right), MeasureSpec.EXACTLY),
                        childSpec(lp.height == LayoutParams.MATCH_PARENT ? LayoutParams.WRAP_CONTENT : lp.height, 0));
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + o.top + o.bottom);
                if (i % span == span - 1 || i == getChildCount() - 1) {
                    used += rowHeight;
                    rowHeight = 0;
                }
            }
        }
        int measuredWidth = MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY ? width
                : (horizontal ? Math.min(used, width == 0 ? used : width) : width);
        int measuredHeight = MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY ? height
                : (horizontal ? cross : (MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST ? Math.min(used, height) : used));
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean horizontal = orientation() == HORIZONTAL;
        int span = spanCount();
        int cell = span > 1 ? (r - l) / span : (r - l);
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect o = offsets(child);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (horizontal) {
                child.layout(x + o.left, o.top, x + o.left + w, o.top + h);
                x += w + o.left + o.right;
            } else {
                int column = i % span;
                int left = column * cell + o.left;
                child.layout(left, y + o.top, left + w, y + o.top + h);
                rowHeight = Math.max(rowHeight, h + o.top + o.bottom);
                if (column == span - 1 || i == getChildCount() - 1) {
                    y += rowHeight;
                    rowHeight = 0;
                }
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Each observer runs synchronously, so an attached RecyclerView drops and recreates every
         * holder before this returns; the library instead marks items invalid and rebinds them on
         * its next layout.
         */
        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onItemRangeChanged(position, 1);
            }
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }
    }

    public static abstract class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public static abstract class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public static class State {
    }

    public static abstract class LayoutManager {
    }

    public static abstract class ItemAnimator {
    }
}
