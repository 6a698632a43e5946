/*
 * Lays out square children of one configured size inside a strip whose width comes from a padding
 * attribute. Both sizes are read from styled attributes at construction and clamped to zero or
 * more. setChildSize can change the child size later and request a new layout. Measuring fixes the
 * height to one child size and measures each child as an exact square. Layout then gives every
 * child the same square, centered horizontally in the padding width.
 */
package com.renvomex.videobackgroundchanger.slideshow.capricorn;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import styles.RayStyleable;

public class RayLayout extends ViewGroup {

    public int padding;
    public int childSize;

    public RayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Each attribute set holds one entry, read at index 0. A missing value gives 0, and a
            // negative one is raised to 0.
            TypedArray a = getContext().obtainStyledAttributes(attrs, RayStyleable.childSizeAttrs, 0, 0);
            childSize = Math.max(a.getDimensionPixelSize(0, 0), 0);
            a.recycle();
            a = getContext().obtainStyledAttributes(attrs, RayStyleable.paddingAttrs, 0, 0);
            padding = Math.max(a.getDimensionPixelSize(0, 0), 0);
            a.recycle();
        }
    }

    //返回最小宽度
    @Override
    public int getSuggestedMinimumWidth() {
        // Example: padding 40, childSize 30 and three children give 40 + 90 = 130 pixels.
        return padding + childSize * getChildCount();
    }

    //返回最小高度
    @Override
    public int getSuggestedMinimumHeight() {
        return childSize;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        final int padding = this.padding;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // every child is centered horizontally within the padding width
            Rect listBall = new Rect(((padding - childSize) / 2), 0, ((padding - childSize) / 2) + childSize, childSize);
            final View child = getChildAt(i);
            child.layout( listBall.left, listBall.top, listBall.right, listBall.bottom );
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly childSize whatever the parent asks, while width uses the
        // default measurement.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getSuggestedMinimumHeight(), MeasureSpec.EXACTLY));
        final int childSize = this.childSize;
        final int childCount = getChildCount();
        int i;
        int paddingExpanded = (int) (((float) (getMeasuredWidth() - padding)) / childCount - childSize);
        if (paddingExpanded < 0) {
            i = 0;
        }else {
            i = paddingExpanded;
        }
        for (int i2 = 0; i2 < childCount; i2++) {
            final View child = getChildAt(i2);
            child.measure(MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY));
        }
    }

    public void setChildSize(int childSize) {
        // Negative or unchanged sizes are ignored, so a new layout is requested only on a real
        // change.
        if (this.childSize != childSize && childSize >= 0) {
            this.childSize = childSize;
            requestLayout();
        }
    }
}
