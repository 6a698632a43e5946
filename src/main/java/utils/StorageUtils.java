package utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders in external storage: rendered videos (the creations listed in My creations),
 * downloaded template videos, temporary files and audio work files.
 */
public final class StorageUtils {
    public static final String APP_FOLDER = "VideoBackgroundChanger";
    /**
     * Fixed when the class loads; the methods below rebuild their paths on every call.
     */
    public static File baseDirectory = new File(Environment.getExternalStorageDirectory(), APP_FOLDER);

    public static File getBaseDir(Context context) {
        // The context is not used, so null is accepted.
        return new File(Environment.getExternalStorageDirectory(), APP_FOLDER);
    }

    /** Where rendered videos are saved and listed from. */
    public static File getOutputDirectory() {
        // Unlike the other folders, this one has no leading dot. Only this one holds creations.
        return new File(getBaseDir(null), "MyCreations");
    }

    /** Where downloaded template videos are kept; not listed as creations. */
    public static File getOutputDirectory(Context context) {
        return new File(getBaseDir(context), ".templates");
    }

    public static File getTempDirectory(Context context) {
        return new File(getBaseDir(context), ".temp");
    }

    public static File getAudioDirectory(Context context) {
        return new File(getBaseDir(context), ".audio");
    }

    /** The overlay image that a render lays over the video. */
    public static File getSavedPhotoFile(Context context) {
        // The overlay sits under .temp, so clearCache deletes it too.
        return new File(new File(getTempDirectory(context), ".temp_Cut"), "overlay.png");
    }

    /** Removes the render's temporary files. */
    public static void clearCache(Context context) {
        // The temp folder itself stays and only its contents go. A missing folder gives null, and
        // nothing happens.
        File[] files = getTempDirectory(context).listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(File file) {
        // Children go first, because a folder must be empty before it can be deleted. listFiles is
        // null for a plain file. Child failures are ignored; only the top result is returned.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
