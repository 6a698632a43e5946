/*
 * Seek bar listener that passes progress to updateBrushSize in every mode except defaultMode; in
 * defaultMode a change leaves the brush size as it is.
 */
package lanmero.controls;

import android.widget.SeekBar;

import com.renvomex.videobackgroundchanger.slideshow.lanmero.focus.CutCutActivity;

public final class ZoomSeekListener implements SeekBar.OnSeekBarChangeListener {
    public ZoomSeekListener(CutCutActivity activity) {
        this.activity = activity;
    }

    public final CutCutActivity activity;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        if (this.activity.mode == this.activity.defaultMode) {
            int max = this.activity.maxOffset;
            int min = this.activity.minOffset;
            int divide = (min - max) / min;
        } else {
            // Progress is passed as is here, while BrushSizeSeekListener scales it by screen
            // density before resizing.
            this.activity.updateBrushSize(progress);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
