/*
 * Receives VideoDownloader's events on the main thread: progress goes to the activity's download
 * dialog, and either outcome dismisses that dialog first. On success the saved file's absolute
 * path becomes the activity's video source; on failure a long toast is shown and the error object
 * itself is not used.
 */
package listeners;

import android.widget.Toast;

import com.renvomex.videobackgroundchanger.slideshow.activity.Activity_Create_Video;

import download.VideoDownloader;

import java.io.File;

/**
 * The editor's side of a template download: progress into the dialog, then the video plays, or
 * the failure is said.
 */
public final class DownloadCallback {
    public final Activity_Create_Video activity;
    public final VideoDownloader downloader;

    public DownloadCallback(Activity_Create_Video activity, VideoDownloader downloader) {
        this.activity = activity;
        this.downloader = downloader;
    }

    public void onProgress(int percent) {
        // The dialog field may be null, so every method checks it before use.
        if (activity.downloadFragment != null) {
            activity.downloadFragment.setProgress(percent);
        }
    }

    public void onSuccess(File file) {
        if (activity.downloadFragment != null) {
            activity.downloadFragment.dismiss();
        }
        activity.setVideoSource(file.getAbsolutePath());
    }

    public void onFailure(Exception error) {
        if (activity.downloadFragment != null) {
            activity.downloadFragment.dismiss();
        }
        Toast.makeText(activity, "Video download failed. Please try again.", Toast.LENGTH_LONG).show();
    }
}
