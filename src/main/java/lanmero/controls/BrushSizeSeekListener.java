/*
 * Resizes the brush preview as the size seek bar moves: progress is turned into pixels with the
 * screen density, and the brush radius grows or shrinks by the change from the previous size.
 */
package lanmero.controls;

import android.widget.SeekBar;

import com.renvomex.videobackgroundchanger.slideshow.lanmero.focus.BrushImageView;
import com.renvomex.videobackgroundchanger.slideshow.lanmero.focus.CutCutActivity;

public final class BrushSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public BrushSizeSeekListener(CutCutActivity activity) {
        this.activity = activity;
    }

    public final CutCutActivity activity;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        float d = this.activity.density;
        // Example: at density 2.0 and progress 20, js is 40 and touchYOffset becomes 41.
        int js = (int) (d * (progress));
        this.activity.touchYOffset = js + 1;
        BrushImageView brushImageView = this.activity.brushView;
        float last = brushImageView.lastSize;
        // The radius moves by the difference from lastSize rather than being set outright; with
        // lastSize 41 and a new offset of 61 it grows by 20.
        float height = this.activity.touchYOffset - last;
        float js1 = brushImageView.radius + height;
        brushImageView.radius = js1;
        // lastSize must be updated on every change, or the next delta would be measured from a
        // stale size.
        brushImageView.lastSize =  this.activity.touchYOffset;
        brushImageView.invalidate();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
