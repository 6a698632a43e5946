/*
 * Draws the brush cursor over the image in modes 1 and 3. The cursor is a ring of the brush's
 * radius drawn offset pixels above the touch point, plus a small dot at the point itself. Other
 * modes draw only the image.
 */
package com.renvomex.videobackgroundchanger.slideshow.lanmero.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Draws the brush cursor: a circle of the brush's radius, offset pixels above the finger, in the
 * erase (1) and restore (3) modes.
 */
public class BrushImageView extends AppCompatImageView {
    public int mode;
    public float radius = 25.0f;
    public float lastSize;
    public int offset;
    public float centerX, centerY;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3.0f);
        ringPaint.setColor(0xFFFF1744);
        dotPaint.setColor(0xFF2979FF);
    }

    public void setMODE(int mode) {
        this.mode = mode;
        // Redrawing at once makes the cursor appear or vanish as soon as the mode changes.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mode == 1 || mode == 3) {
            // The ring sits offset pixels above (centerX, centerY), and the dot marks the touch
            // point itself.
            canvas.drawCircle(centerX, centerY - offset, radius, ringPaint);
            canvas.drawCircle(centerX, centerY, 6.0f, dotPaint);
        }
    }
}
