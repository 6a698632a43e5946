/*
 * Application object holding app-wide gallery state: images read from the MediaStore grouped by
 * album bucket, album ids in first-seen order, the newest image's bucket, the current selection
 * and the chosen music. onCreate publishes the instance through the static sInstance and records
 * the first-launch time in default preferences. loadImages rebuilds the album collections from
 * scratch. It has to run before getImagesForBucket, which reads albumImages without a null check.
 * Static helpers report network availability and log memory figures.
 */
package com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro;

import startup.AppBootstrap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.renvomex.videobackgroundchanger.slideshow.AppOpenManager;

import gallery.ui.ImageData;
import gallery.ui.MediaItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class GlobalAppData extends MultiDexApplication {

    public ArrayList<String> albumIds;
    public HashMap<String, ArrayList<ImageData>> albumImages;
    public int maxCount = Integer.MAX_VALUE;

    public MediaItem selectedMusic;
    public boolean musicChosen = false;
    public String firstBucketId = "";
    public static GlobalAppData sInstance;
    public static boolean sInitialized;
    public static Boolean creationOpened;
    public static Boolean pickTemplateForResult;

    public final ArrayList<ImageData> selectedImages = new ArrayList<>();

    static {
        // Both flags start false, and pickTemplateForResult holds the same Boolean object as
        // creationOpened.
        creationOpened = false;
        pickTemplateForResult = creationOpened;
    }

    public static boolean isNetworkAvailable(Context context) {
        // No active network yields null and counts as unavailable, while a network still
        // connecting counts as available.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static void logMemory() {
        // Free memory in megabytes is max heap minus used heap (total minus free) minus allocated
        // native heap, with bytes divided by 1048576. Example: max 256, total 100, free 20 and
        // native 30 MB give 256 - 80 - 30 = 146.
        Log.e("TAG", new StringBuilder().append("free memory own method = ").append((((Double.valueOf(Runtime.getRuntime().maxMemory()).doubleValue() - (Double.valueOf(Runtime.getRuntime().totalMemory()).doubleValue() - Double.valueOf(Runtime.getRuntime().freeMemory()).doubleValue())) - Double.valueOf(Debug.getNativeHeapAllocatedSize()).doubleValue()) / 1048576.0d)).toString());
    }

    public static void logHeapInfo() {
        double allocated = Double.valueOf(Debug.getNativeHeapAllocatedSize()) / Double.valueOf(1048576.0d);
        double available = Double.valueOf(Debug.getNativeHeapSize()) / 1048576.0d;
        double free = Double.valueOf(Debug.getNativeHeapFreeSize()) / 1048576.0d;
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        Log.d("tag", "debug. =================================");
        Log.d("tag", new StringBuilder().append("debug.heap native: allocated ").append(df.format(Double.valueOf(allocated))).append("MB of ").append(df.format(Double.valueOf(available))).append("MB (").append(df.format(Double.valueOf(free))).append("MB free)").toString());
        // These Java heap figures are divided as long integers before formatting, so they show
        // whole megabytes with .00, unlike the native figures above.
        Log.d("tag", "debug.memory: allocated: " + df.format(Double.valueOf((double) (Runtime.getRuntime().totalMemory() / 1048576))) + "MB of " + df.format(Double.valueOf((double) (Runtime.getRuntime().maxMemory() / 1048576))) + "MB (" + df.format(Double.valueOf((double) (Runtime.getRuntime().freeMemory() / 1048576))) + "MB free)");
    }


    @SuppressLint("Range")
    public final void loadImages() {

        // Both collections are replaced, so each call rebuilds from the current MediaStore
        // contents rather than appending.
        this.albumIds = new ArrayList<>();
        this.albumImages = new HashMap<>();
        String[] projection = new String[]{"_data", "_id", "bucket_display_name", "bucket_id", "orientation"};
        // Rows come newest first, so each bucket's list keeps date-taken descending order.
        Cursor imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");

        // The cursor is not null-checked here.
        if (imagecursor.moveToFirst()) {
            int columnBucketDisplayName = imagecursor.getColumnIndex("bucket_display_name");
            int columnBucketId = imagecursor.getColumnIndex("bucket_id");
            int columnId = imagecursor.getColumnIndex("_id");
            int columnOrientation = imagecursor.getColumnIndex("orientation");
            // This is read from the first row before the GIF check, so it is set even when that
            // row is skipped.
            this.firstBucketId = imagecursor.getString(columnBucketId);
            do {
                ImageData imageData = new ImageData();
                imageData.imagePath = imagecursor.getString(imagecursor.getColumnIndex("_data"));
                // The suffix check is case-sensitive, so a path ending in .GIF is kept.
                if (!imageData.imagePath.endsWith(".gif")) {
                    String bucketDisplayName = imagecursor.getString(columnBucketDisplayName);
                    String bucketId = imagecursor.getString(columnBucketId);
                    // The linear contains check keeps albumIds free of duplicates, in the order in
                    // which each bucket's newest image appears.
                    if (!this.albumIds.contains(bucketId)) {
                        this.albumIds.add(bucketId);
                    }
                     ArrayList<ImageData> bucketAlbumImages = this.albumImages.get(bucketId);
                    if (bucketAlbumImages == null) {
                        bucketAlbumImages = new ArrayList();
                    }
                    imageData.folderName = bucketDisplayName;
                    // id and orientation are read but not stored
                    imagecursor.getLong(columnId);
                    imagecursor.getInt(columnOrientation);
                    bucketAlbumImages.add(imageData);
                    // For an existing bucket this re-stores the same list; only a new list needs
                    // the put.
                    this.albumImages.put(bucketId, bucketAlbumImages);
                }
            } while (imagecursor.moveToNext());
        }
        imagecursor.close();
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs after super.attachBaseContext, since installing secondary dex files needs the
        // attached base context.
        MultiDex.install(this);
    }

    public ArrayList<Object> getImagesForBucket(String bucketId) {
        // The stored list itself is returned, not a copy, so callers' changes reach albumImages.
        // An unknown bucket gets a new empty list.
        ArrayList<ImageData> imagesForBucket = this.albumImages.get(bucketId);
        if (imagesForBucket == null) {
            return new ArrayList();
        }
        return (ArrayList) imagesForBucket;
    }

    public void removeSelected(int index) {
        // Indexes at or past the end are ignored, and the removed image's count is lowered by one.
        if (index < this.selectedImages.size()) {
            ImageData imgData = this.selectedImages.remove(index);
            imgData.setImageCount(imgData.getImageCount() - 1);
        }
    }

    public void setSelectedMusic(MediaItem selectedMusic) {
        // Choosing new music resets musicChosen to false.
        this.musicChosen = false;
        this.selectedMusic = selectedMusic;
    }

    @Override
    public void onCreate() {
        AppBootstrap.init(this);
        super.onCreate();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The timestamp is written only once, so the first-launch time in milliseconds is kept
        // across later starts.
        if (!prefs.contains("FIRST_LAUNCH")) {
            prefs.edit().putLong("FIRST_LAUNCH", new Date().getTime()).apply();
        }
        getApplicationContext().getSharedPreferences("Data", MODE_PRIVATE);
        // sInstance is set here, so it is null until the application's onCreate has run.
        sInstance = this;
        new AppOpenManager(this);
    }

}
