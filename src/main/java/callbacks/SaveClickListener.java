/*
 * Hands the Save button's click to MusicSelectionActivity.saveClip, which saves the chosen span.
 */
package callbacks;

import android.view.View;

import com.renvomex.videobackgroundchanger.slideshow.activity.MusicSelectionActivity;

/**
 * Save writes the chosen span as the clip.
 */
public final class SaveClickListener implements View.OnClickListener {
    public final MusicSelectionActivity activity;

    public SaveClickListener(MusicSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MusicSelectionActivity.saveClip(activity);
    }
}
