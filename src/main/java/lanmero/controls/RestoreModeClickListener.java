/*
 * Enters restore on a click: the activity mode becomes patternMode while the brush view is given
 * eraseMode, the brush size is reapplied to the view and the seek bar, masked pixels are filled
 * and the show-original button is shown.
 */
package lanmero.controls;

import android.view.View;

import com.renvomex.videobackgroundchanger.slideshow.lanmero.focus.CutCutActivity;

public final class RestoreModeClickListener implements View.OnClickListener {
    public RestoreModeClickListener(CutCutActivity activity) {
        this.activity = activity;
    }

    public final CutCutActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.recyclerContainer.setVisibility(View.GONE);
        this.activity.brushSizeText.setText("Brush size");
        this.activity.brushView.setMODE(this.activity.eraseMode);
        this.activity.mode = this.activity.patternMode;
        this.activity.updateBrushSize(this.activity.brushSize);
        this.activity.brushSizeSeekBar.setProgress(this.activity.brushSize);
        // Filling here matches undo and redo, which refill instead of clearing while mode is
        // patternMode.
        this.activity.fillMaskedPixels();
        this.activity.showOriginalButton.setVisibility(View.VISIBLE);
    }
}
