/*
 * Copies the selected frames into the clip file off the UI thread. It then builds the clip's
 * MediaItem and, on the UI thread, stores it as the selected music and closes the screen. If the
 * write fails, it dismisses the dialog and shows the write error.
 */
package callbacks;

import android.app.Activity;

import com.renvomex.videobackgroundchanger.slideshow.R;
import com.renvomex.videobackgroundchanger.slideshow.activity.MusicSelectionActivity;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;

import gallery.ui.MediaItem;

import java.io.File;

/**
 * Writes frames startFrame to endFrame of the song to the clip file, hands the clip on as the
 * chosen music (path and title the clip file, duration in ms) and closes the screen with
 * RESULT_OK.
 */
public final class SaveClipThread extends Thread {
    public final MusicSelectionActivity activity;
    public final String outPath;
    public final int startFrame;
    public final int endFrame;
    /** The clip's length rounded to whole seconds. */
    public final int durationSeconds;

    public SaveClipThread(MusicSelectionActivity activity, String outPath, int startFrame, int endFrame, int durationSeconds) {
        this.activity = activity;
        this.outPath = outPath;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.durationSeconds = durationSeconds;
    }

    @Override
    public void run() {
        try {
            // writeFile takes a frame count and clamps the span to the file's frames.
            activity.soundFile.writeFile(new File(outPath), startFrame, endFrame - startFrame);
        } catch (final Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dialog is dismissed on the error path too, so it is not left open over
                    // the error.
                    activity.progressDialog.dismiss();
                    activity.showError(e, R.string.write_error);
                }
            });
            return;
        }
        // The item is built on this thread, and only the UI changes are posted.
        final MediaItem clip = new MediaItem();
        clip.path = outPath;
        clip.title = outPath;
        clip.displayName = new File(outPath).getName();
        clip.timestamp = System.currentTimeMillis();
        // The duration in ms is frames × samples per frame ÷ sample rate × 1000. For example, 100
        // frames × 1152 samples ÷ 44100 Hz gives 2612 ms.
        clip.duration = Math.round((endFrame - startFrame) * 1000.0 * activity.soundFile.getSamplesPerFrame()
                / activity.soundFile.getSampleRate());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.progressDialog.dismiss();
                GlobalAppData.sInstance.setSelectedMusic(clip);
                // RESULT_OK is set before finish, so the caller sees it.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }
}
