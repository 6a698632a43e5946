package com.renvomex.videobackgroundchanger.slideshow.lanmero.focus;

/**
 * Shows the cut-out over the picked colour, so its edges can be judged.
 */
public final class ColorPickListener {
    public final CutCutActivity activity;

    public ColorPickListener(CutCutActivity activity) {
        this.activity = activity;
    }

    /**
     * The colour is a packed ARGB int, so its alpha byte applies to the backdrop as well.
     */
    public void onColorPicked(int color) {
        activity.transparentBg.setBackgroundColor(color);
    }
}
