package com.renvomex.videobackgroundchanger.slideshow.lanmero.focus;

import android.view.View;

/**
 * Saves the cut-out: crops it and hands it back to the editor.
 */
public final class SaveClickListener implements View.OnClickListener {
    public final CutCutActivity activity;

    public SaveClickListener(CutCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each click creates and starts a fresh task bound to this activity; no task instance is
        // reused.
        activity.new SaveImageTask().execute();
    }
}
