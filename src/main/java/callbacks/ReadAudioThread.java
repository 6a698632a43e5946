/*
 * Prepares a MediaPlayer for the song on its own thread, because prepare() blocks. If that fails,
 * the play error is shown on the UI thread.
 */
package callbacks;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.renvomex.videobackgroundchanger.slideshow.R;
import com.renvomex.videobackgroundchanger.slideshow.activity.MusicSelectionActivity;

/**
 * Prepares the preview player for the song.
 */
public final class ReadAudioThread extends Thread {
    public final MusicSelectionActivity activity;

    public ReadAudioThread(MusicSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            MediaPlayer player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(activity.audioFile.getAbsolutePath());
            player.prepare();
            // The player is handed to the activity only once prepare has succeeded, so it never
            // receives a half-set-up player.
            activity.mediaPlayer = player;
        } catch (final Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.showError(e, R.string.play_error);
                }
            });
        }
    }
}
