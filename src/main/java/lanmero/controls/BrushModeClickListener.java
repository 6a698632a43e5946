/*
 * Switches the editing screen into brush mode on a click: it hides the recycler container, sets
 * both the activity mode and the brush view mode to the activity's eraseMode value, clears masked
 * pixels and hides the show-original button.
 */
package lanmero.controls;

import android.view.View;

import com.renvomex.videobackgroundchanger.slideshow.lanmero.focus.CutCutActivity;

public final class BrushModeClickListener implements View.OnClickListener {
    public BrushModeClickListener(CutCutActivity activity) {
        this.activity = activity;
    }

    public final CutCutActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.recyclerContainer.setVisibility(View.GONE);
        this.activity.mode = this.activity.eraseMode;
        this.activity.brushView.setMODE(this.activity.mode);
        this.activity.brushSizeText.setText("Brush size");
        // The stored brushSize goes to both the drawing radius and the seek bar, so the two stay
        // in step after a mode switch.
        this.activity.updateBrushSize(this.activity.brushSize);
        this.activity.brushSizeSeekBar.setProgress(this.activity.brushSize);
        this.activity.clearMaskedPixels();
        this.activity.showOriginalButton.setVisibility(View.INVISIBLE);
    }
}
