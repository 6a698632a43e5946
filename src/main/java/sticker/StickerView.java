package sticker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renvomex.videobackgroundchanger.slideshow.lanmero.focus.CutCutActivity;

/**
 * A picture placed over the video. Its matrix places the bitmap; corners holds the bitmap's four
 * corners clockwise from top left and its centre. When focused it shows a frame and four handles:
 * delete (top left), edit (top right), resize (bottom right) and flip (bottom left). Dragging the
 * body moves it, dragging the resize handle scales it about its centre.
 */
public class StickerView extends View {
    /**
     * Results that carry this request code come from the cut-out tool started by setEdit.
     */
    public static final int REQUEST_CUT_OUT = 2020;
    private static final int NONE = 0, DRAG = 1, RESIZE = 2;

    public Bitmap bitmap;
    public float scale = 1.0f;
    /**
     * Ten floats: x,y pairs for the four corners, then the centre at indices 8 and 9.
     */
    public float[] corners;
    public RectF bounds;
    /**
     * These are scratch buffers reused by every hit test and draw. tmpPoints must be as long as
     * corners.
     */
    public float[] tmpPoints;
    public RectF tmpRect;
    public Matrix matrix;
    public StickerCallback callback;
    public boolean editing;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private int touchMode = NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        // The touch radius is 16 dp, but the handles are drawn at half of it, so the touchable
        // area is larger than the visible dot.
        handleRadius = 16 * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(0xFFFF8F00);
    }

    /** The bitmap's corners and centre as they now stand on screen. */
    private float[] mappedPoints() {
        // The returned array is shared and overwritten by the next call. Copy it if it must be
        // kept.
        matrix.mapPoints(tmpPoints, corners);
        return tmpPoints;
    }

    private boolean hitsCorner(int index, float x, float y) {
        // Without a matrix the sticker is not placed yet, so no handle can be hit.
        if (matrix == null) {
            return false;
        }
        float[] points = mappedPoints();
        return Math.hypot(points[index * 2] - x, points[index * 2 + 1] - y) <= handleRadius;
    }

    public boolean hitsDelete(float x, float y) {
        return hitsCorner(0, x, y);
    }

    public boolean hitsEdit(float x, float y) {
        return hitsCorner(1, x, y);
    }

    public boolean hitsResize(float x, float y) {
        return hitsCorner(2, x, y);
    }

    public boolean hitsFlip(float x, float y) {
        return hitsCorner(3, x, y);
    }

    /** The sticker's box on screen. */
    public RectF getContentRect() {
        // This is the bounding box of the mapped bounds, so after a flip it still encloses the
        // picture. The rect is reused by the next call.
        matrix.mapRect(tmpRect, bounds);
        return tmpRect;
    }

    /** The image this sticker was made from (its tag), or "" when it has none. */
    public String getText() {
        return getTag() == null ? "" : getTag().toString();
    }

    /** Opening the sticker for editing takes its source image to the cut-out tool. */
    public void setEdit(boolean edit) {
        editing = edit;
        if (edit && getContext() instanceof Activity) {
            Intent intent = new Intent(getContext(), CutCutActivity.class);
            // The tag is the source image path the cut-out tool opens. An untagged sticker sends
            // an empty path.
            intent.putExtra("path", getText());
            ((Activity) getContext()).startActivityForResult(intent, REQUEST_CUT_OUT);
        }
    }

    /** Shows another version of the picture (a filtered one) in the same place and size. */
    public void setFilteredBitmap(Bitmap filtered) {
        if (filtered == null) {
            return;
        }
        // Sizes are compared after truncating the bounds to ints: bounds 200.6 wide match a
        // 200-pixel bitmap. Any other size is rescaled, so the matrix places it as before.
        bitmap = filtered.getWidth() == (int) bounds.width() && filtered.getHeight() == (int) bounds.height()
                ? filtered : BitmapUtils.scale(filtered, (int) bounds.width(), (int) bounds.height());
        invalidate();
    }

    /** Leaves editing and drops the focus. */
    public void reset() {
        editing = false;
        setFocusable(false);
        invalidate();
    }

    public void setCallBackListner(StickerCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || matrix == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        // Focus doubles as selection: only a focusable sticker shows its frame and takes touches.
        if (isFocusable()) {
            float[] p = mappedPoints();
            for (int i = 0; i < 4; i++) {
                // j wraps 3 back to 0, so the fourth side closes the frame.
                int j = (i + 1) % 4;
                canvas.drawLine(p[i * 2], p[i * 2 + 1], p[j * 2], p[j * 2 + 1], framePaint);
            }
            for (int i = 0; i < 4; i++) {
                canvas.drawCircle(p[i * 2], p[i * 2 + 1], handleRadius / 2, handlePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches on an unfocused sticker reach the views below.
        if (!isFocusable() || matrix == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are checked in the order delete, flip, edit, resize. Where handles
                // overlap on a tiny sticker, the earlier one wins.
                if (hitsDelete(x, y)) {
                    ((ViewGroup) getParent()).removeView(this);
                    return true;
                }
                if (hitsFlip(x, y)) {
                    float[] p = mappedPoints();
                    // Mirroring about the mapped centre keeps the sticker in place. scale is left
                    // unchanged.
                    matrix.postScale(-1, 1, p[8], p[9]);
                    invalidate();
                    return true;
                }
                if (hitsEdit(x, y)) {
                    // Here the edit handle only consumes the touch; this view starts no editing
                    // from it.
                    return true;
                }
                // Resize is checked before drag because the resize handle sits on the box's
                // corner.
                touchMode = hitsResize(x, y) ? RESIZE : getContentRect().contains(x, y) ? DRAG : NONE;
                lastX = x;
                lastY = y;
                return touchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (touchMode == RESIZE) {
                    float[] p = mappedPoints();
                    // Scales by the ratio of the finger's distances from the centre: 100 px to 120
                    // px gives 1.2. A zero distance would divide by zero or collapse the sticker,
                    // so that move is skipped.
                    double before = Math.hypot(lastX - p[8], lastY - p[9]);
                    double after = Math.hypot(x - p[8], y - p[9]);
                    if (before > 0 && after > 0) {
                        float factor = (float) (after / before);
                        matrix.postScale(factor, factor, p[8], p[9]);
                        // scale holds the product of all resize factors applied so far.
                        scale *= factor;
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                return touchMode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = touchMode != NONE;
                touchMode = NONE;
                return handled;
            default:
                // Other actions, such as extra pointers, stay claimed while a gesture is running.
                return touchMode != NONE;
        }
    }
}
