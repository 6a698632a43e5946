/*
 * Leaves editing on a click: the brush view and the activity mode both become MODE_NONE, the
 * recycler container is shown, the show-original button is hidden and masked pixels are cleared.
 */
package lanmero.controls;

import android.view.View;

import com.renvomex.videobackgroundchanger.slideshow.lanmero.focus.CutCutActivity;

public final class ResetModeClickListener implements View.OnClickListener {
    public ResetModeClickListener(CutCutActivity activity) {
        this.activity = activity;
    }

    public final CutCutActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.brushView.setMODE(CutCutActivity.MODE_NONE);
        this.activity.mode = CutCutActivity.MODE_NONE;
        this.activity.brushSizeText.setText("Brush size");
        this.activity.recyclerContainer.setVisibility(View.VISIBLE);
        this.activity.showOriginalButton.setVisibility(View.INVISIBLE);
        this.activity.clearMaskedPixels();
    }
}
