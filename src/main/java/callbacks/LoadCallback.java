/*
 * Mirrors the read's progress in the dialog, and its return value tells SoundFile whether to keep
 * reading.
 */
package callbacks;

import com.renvomex.videobackgroundchanger.slideshow.activity.MusicSelectionActivity;

import audio.SoundFile;

/**
 * Shows the reading's progress in the loading dialog and stops it once the dialog is cancelled.
 */
public final class LoadCallback implements SoundFile.ProgressListener {
    public final MusicSelectionActivity activity;

    public LoadCallback(MusicSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean reportProgress(final double fractionComplete) {
        // This is called on the reading thread, so the dialog is updated on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.progressDialog != null) {
                    // With a max of 100 and a fraction of 0.37, the bar is set to 37.
                    activity.progressDialog.setProgress((int) (activity.progressDialog.getMax() * fractionComplete));
                }
            }
        });
        // Once ProgressCancelListener clears isLoading, the read stops at its next report, which
        // comes every 64 frames.
        return activity.isLoading;
    }
}
