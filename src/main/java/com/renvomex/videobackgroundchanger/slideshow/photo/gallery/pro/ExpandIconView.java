/*
 * Draws a white chevron pointing up as one stroked path of two lines; the stroke is 4 dp, scaled
 * by the screen density. The path is rebuilt on every draw from the current size, so it follows
 * any resize.
 */
package com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The panel header's arrow, pointing up to the panel that opens.
 */
public class ExpandIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The tip sits at 35% of the height and the ends at 65%, a quarter of the width in from
        // each side: in a 100 x 100 view the path runs (25, 65), (50, 35), (75, 65).
        float tip = h * 0.35f;
        float ends = h * 0.65f;
        path.reset();
        path.moveTo(w * 0.25f, ends);
        path.lineTo(w * 0.5f, tip);
        path.lineTo(w * 0.75f, ends);
        canvas.drawPath(path, paint);
    }
}
