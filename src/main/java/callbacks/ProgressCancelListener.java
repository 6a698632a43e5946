/*
 * Cancelling the loading dialog clears isLoading, and LoadCallback returns that flag so the read
 * stops at its next report.
 */
package callbacks;

import android.content.DialogInterface;

import com.renvomex.videobackgroundchanger.slideshow.activity.MusicSelectionActivity;

/**
 * Cancelling the loading dialog stops the song's reading.
 */
public final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    public final MusicSelectionActivity activity;

    public ProgressCancelListener(MusicSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.isLoading = false;
    }
}
