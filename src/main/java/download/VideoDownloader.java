/*
 * Runs on its own thread: run streams the response body into the target path plus .part, renames
 * that onto the target, and posts onSuccess or onFailure through a main-looper handler. The static
 * fileName must be set before construction, because the constructor fixes the target from it.
 * callback is volatile and read when each posted task runs on the main thread, so it can be set
 * after start, and while it is null events are dropped.
 */
package download;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import listeners.DownloadCallback;

import utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a template video over HTTP into the templates folder under fileName, reporting
 * progress and the result to the callback on the main thread. The file only takes its name once it
 * is complete, so a failed download leaves nothing that would pass for a cached video.
 */
public final class VideoDownloader extends Thread {
    /**
     * Shared by all instances and read only in the constructor.
     */
    public static String fileName;

    public final Activity activity;
    public final String url;
    public final File target;
    public volatile DownloadCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public VideoDownloader(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
        this.target = new File(StorageUtils.getOutputDirectory(activity), fileName);
    }

    @Override
    public void run() {
        File partial = new File(target.getPath() + ".part");
        try {
            // The result of mkdirs is not checked; a folder that cannot be made surfaces when the
            // part file fails to open, which throws an IOException and takes the failure path.
            target.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200 becomes an IOException, so the part file is deleted
                // and onFailure is posted.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                long length = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                    byte[] buffer = new byte[16384];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        // With an unknown length (-1) the percent stays 0. done is a long, so done
                        // * 100 does not overflow: 4,000,000 of 16,000,000 bytes gives 25. Posting
                        // only when the percent changes keeps it near 101 posts however many reads
                        // occur.
                        int percent = length > 0 ? (int) (done * 100 / length) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postProgress(percent);
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
            // renameTo reports failure by returning false, so the check turns it into an
            // IOException for the catch block.
            if (!partial.renameTo(target)) {
                throw new IOException("Cannot save " + target);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(target);
                    }
                }
            });
        } catch (final IOException e) {
            // Removes the partial file so nothing incomplete is left behind; e is final so the
            // posted task can capture it.
            partial.delete();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            });
        }
    }

    private void postProgress(final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgress(percent);
                }
            }
        });
    }
}
