package com.renvomex.videobackgroundchanger.slideshow.lanmero.focus;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that zooms with a pinch and pans with a drag. getCurrentZoom is the scale from image
 * pixels to view pixels and getTransForm the image's top-left corner in the view, so a view point
 * (x, y) is image pixel ((x - t.x) / zoom, (y - t.y) / zoom).
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix imageMatrix = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private boolean panEnabled = true;
    private float lastX, lastY;
    /**
     * A value of -1 means no zoom is waiting. setZoom stores its request here while the view has
     * no size or no image.
     */
    private double pendingZoom = -1;
    private float pendingFocusX, pendingFocusY;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling around the fingers' focus keeps the image point under them in place.
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    /**
     * Scales the image to zoom times the size that fits the view and centres the image point at
     * (focusX, focusY), given as fractions of the image's width and height.
     */
    public void setZoom(double zoom, float focusX, float focusY) {
        Drawable drawable = getDrawable();
        // Before layout the size is 0 and there is nothing to fit to, so the request is kept for
        // onSizeChanged.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            pendingZoom = zoom;
            pendingFocusX = focusX;
            pendingFocusY = focusY;
            return;
        }
        pendingZoom = -1;
        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();
        // The fit scale is the smaller ratio. For example, a 2000x1000 image in a 1000x1000 view
        // fits at 0.5, so zoom 2 gives a scale of 1.0.
        float scale = (float) (Math.min(getWidth() / imageWidth, getHeight() / imageHeight) * zoom);
        imageMatrix.setScale(scale, scale);
        // This puts the chosen image point at the view's centre; focus 0.5, 0.5 centres the image.
        imageMatrix.postTranslate(getWidth() / 2f - focusX * imageWidth * scale, getHeight() / 2f - focusY * imageHeight * scale);
        setImageMatrix(imageMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Replays a zoom asked for before measuring. If there is still no drawable, setZoom keeps
        // it pending again.
        if (pendingZoom > 0) {
            setZoom(pendingZoom, pendingFocusX, pendingFocusY);
        }
    }

    public void setPan(boolean panEnabled) {
        this.panEnabled = panEnabled;
    }

    public float getCurrentZoom() {
        imageMatrix.getValues(values);
        // Reading X alone is enough because every scale here uses equal X and Y factors.
        return values[Matrix.MSCALE_X];
    }

    public PointF getTransForm() {
        imageMatrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    /** Pinches zoom; a drag pans when panning is on or two fingers are down. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first, so isInProgress below already reflects this event.
        scaleDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            // getX reads the first pointer, which can change when fingers go down or up. Resetting
            // here keeps the next move from jumping.
            case MotionEvent.ACTION_POINTER_UP:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags are skipped during a pinch so scaling and panning don't both move the
                // image. With panning off, one finger does nothing but two still pan.
                if ((panEnabled || event.getPointerCount() > 1) && !scaleDetector.isInProgress()) {
                    imageMatrix.postTranslate(x - lastX, y - lastY);
                    setImageMatrix(imageMatrix);
                }
                // The last position updates even when nothing moved, so turning panning on
                // mid-gesture causes no jump.
                lastX = x;
                lastY = y;
                break;
            default:
                break;
        }
        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }
}
