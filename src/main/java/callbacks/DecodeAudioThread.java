/*
 * Reads the chosen song's frames off the UI thread, reporting progress through LoadCallback. The
 * dialog and the screen state are then updated on the UI thread. A failure shows the read error,
 * and a cancelled read leaves the screen as it was.
 */
package callbacks;

import com.renvomex.videobackgroundchanger.slideshow.R;
import com.renvomex.videobackgroundchanger.slideshow.activity.MusicSelectionActivity;

import audio.SoundFile;

/**
 * Reads the song's frames, then shows its waveform with the markers at its start and end.
 */
public final class DecodeAudioThread extends Thread {
    public final MusicSelectionActivity activity;
    public final LoadCallback loadCallback;

    public DecodeAudioThread(MusicSelectionActivity activity, LoadCallback loadCallback) {
        this.activity = activity;
        this.loadCallback = loadCallback;
    }

    @Override
    public void run() {
        final SoundFile soundFile;
        try {
            // This returns null when LoadCallback reports that loading was cancelled.
            soundFile = SoundFile.create(activity.audioFile.getAbsolutePath(), loadCallback);
        } catch (final Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.isLoading = false;
                    activity.progressDialog.dismiss();
                    activity.showError(e, R.string.read_error);
                }
            });
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.isLoading = false;
                activity.progressDialog.dismiss();
                // A null result means the user cancelled, so nothing is shown.
                if (soundFile != null) {
                    showSoundFile(activity, soundFile);
                }
            }
        });
    }

    static void showSoundFile(MusicSelectionActivity activity, SoundFile soundFile) {
        activity.soundFile = soundFile;
        activity.waveform.setSoundFile(soundFile);
        activity.waveform.density = activity.density;
        // The waveform draws one pixel per frame, so its last position is the frame count.
        activity.maxPosition = activity.waveform.maxPos();
        activity.startPos = 0;
        // The initial selection spans the whole song, from 0 to the frame count.
        activity.endPos = activity.maxPosition;
        activity.lastStartText = -1;
        activity.lastEndText = -1;
        activity.scrollOffset = 0;
        activity.targetOffset = 0;
        // The player can now be handed only the bytes of the chosen span.
        activity.subsetPlayback = true;
        // The display is redrawn only after every field above has been set.
        activity.updateDisplay();
    }
}
