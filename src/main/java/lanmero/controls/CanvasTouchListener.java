/*
 * Touch handler for the drawing canvas: a press calls clearMaskedPixels and a release calls
 * fillMaskedPixels, so the mask fill is hidden while a finger is down and redrawn when it lifts.
 */
package lanmero.controls;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.renvomex.videobackgroundchanger.slideshow.lanmero.focus.CutCutActivity;

public final class CanvasTouchListener implements View.OnTouchListener {
    public final CutCutActivity activity;

    public CanvasTouchListener(CutCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            Log.d("CutCutActivity", " MotionEvent.ACTION_DOWN");
            activity.clearMaskedPixels();

        } else if (action == MotionEvent.ACTION_UP) {
            Log.d("CutCutActivity", " MotionEvent.ACTION_UP:");
            activity.fillMaskedPixels();

        }
        // Returning true for ACTION_DOWN is what lets the later events of the same gesture,
        // including ACTION_UP, reach this listener.
        return true;
    }
}
