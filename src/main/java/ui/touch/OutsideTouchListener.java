/*
 * Stores the offset from the given rectangle and the window touch slop at construction. Each touch
 * is tested against the content view's bounds shifted by that offset. A touch inside returns false
 * so normal handling goes on. A touch outside is copied, changed, and given to the dialog's
 * onTouchEvent, whose result is returned.
 */
package ui.touch;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

/**
 * Passes touches that land outside the dialog's content area on to the dialog as outside touches.
 */
public final class OutsideTouchListener implements View.OnTouchListener {

    public final Dialog dialog;

    public final int left;

    public final int top;

    public final int touchSlop;

    public OutsideTouchListener(@NonNull Dialog dialog, Rect r) {
        this.dialog = dialog;
        left = r.left;
        top = r.top;

        Context context = dialog.getContext();
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        View decorV = v.findViewById(android.R.id.content);
        // Example: with left 20 and content at x 0, 300 wide, the inside span runs from x 20 to
        // 320.
        int l1 = left + decorV.getLeft();
        int r1 = l1 + decorV.getWidth();
        int t1 = top + decorV.getTop();
        int b1 = t1 + decorV.getHeight();
        RectF rectF = new RectF(l1, t1, r1, b1);
        if (rectF.contains(x, y)) {
            return false;
        }

        // obtain makes a copy, so the event passed to v is left unchanged.
        MotionEvent nEvent = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            nEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // Older platforms: send a down event placed just outside the window's touch slop
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Both coordinates sit one pixel past the slop margin beyond the window's top-left
            // corner, so the point lies outside the window.
            int x1 = -touchSlop - 1;
            int y1 = -touchSlop - 1;
            nEvent.setAction(MotionEvent.ACTION_DOWN);
            nEvent.setLocation(x1, y1);
        }
        // Reports the touch as a click on v before the dialog handles the event.
        v.performClick();
        return dialog.onTouchEvent(nEvent);
    }

}
