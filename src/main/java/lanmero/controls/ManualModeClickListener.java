/*
 * On a click, sets the brush view to MODE_NONE and the activity mode to toolCount, clears masked
 * pixels, and hides the show-original button and the recycler container; unlike brush and restore
 * mode, it does not reapply the brush size.
 */
package lanmero.controls;

import android.view.View;

import com.renvomex.videobackgroundchanger.slideshow.lanmero.focus.CutCutActivity;

public final class ManualModeClickListener implements View.OnClickListener {
    public ManualModeClickListener(CutCutActivity activity) {
        this.activity = activity;
    }

    public final CutCutActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.brushView.setMODE(CutCutActivity.MODE_NONE);
        this.activity.mode = this.activity.toolCount;
        this.activity.brushSizeText.setText("Brush size");
        this.activity.clearMaskedPixels();
        this.activity.showOriginalButton.setVisibility(View.INVISIBLE);
        this.activity.recyclerContainer.setVisibility(View.GONE);
    }
}
