/*
 * A fixed square handle, 24 dp on a side and orange, placed over the waveform. Its listener is
 * stored but the shown code never calls it.
 */
package com.renvomex.videobackgroundchanger.slideshow.Array;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A start or end marker over the waveform: a small handle the activity positions.
 */
public class MarkerView extends AppCompatImageView {
    public interface MarkerListener {
    }

    public MarkerListener listener;
    private final int size;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size is 24 dp in pixels, rounded: density 2 gives 48 px.
        size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(0xFFFF8F00);
    }

    public void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view is always size by size pixels.
        setMeasuredDimension(size, size);
    }
}
