/*
 * Renders the final video. A background task writes the shared exportBitmap as a PNG. Once both
 * storage permissions are held, FFmpeg draws that PNG over the source video at the top-left corner
 * and, when music was chosen, adds the track looped to the video length. Input paths and the
 * length come from the launching intent in onCreate, while appData supplies musicChosen and the
 * selected track. Each render writes a timestamped MP4 into the output directory, has it scanned,
 * clears the cache and hands its path to PlayVideoActivity before finishing.
 */
package com.renvomex.videobackgroundchanger.slideshow.activity;

import ads.AdHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import common.BaseActivity;

import callbacks.CommandCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.renvomex.videobackgroundchanger.slideshow.R;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;

import ffmpeg.FfmpegRunner;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import android.preference.PreferenceManager;

import utils.StorageUtils;

public class Activity_Progress extends BaseActivity {
    /**
     * Receives the native ad when a network is available in onCreate.
     */
    public FrameLayout nativeAdContainer;
    public GlobalAppData appData;
    public final AdHelper adHelper = new AdHelper(9);
    /**
     * Path of the source video, read from the "currentVideoPath" extra and used as FFmpeg input 0
     * by both render methods.
     */
    public String currentVideoPath;

    /**
     * Starts as the "videoPath" extra, but each render method replaces it with a new timestamped
     * path before building its command; the success callbacks read it afterwards.
     */
    public String outputPath;
    /**
     * Kept as a field so the anonymous Runnable and callbacks can read the command built by the
     * render method.
     */
    public String ffmpegCommand;
    /**
     * Video length in seconds from the "toatalSecond" extra, with 10 as the default;
     * renderWithAudio compares it, times 1000, with the summed track durations and passes it to
     * -t.
     */
    public float totalSeconds = 10;
    /**
     * Joined music written by the first FFmpeg pass in renderWithAudio and read as input 2 by the
     * second pass.
     */
    public File audioFile;
    /**
     * Concat list naming the track once per repeat; it is deleted before each build because lines
     * are only ever appended to it.
     */
    public File audioListFile;


    /**
     * Result of savePhotoToTemp, or "" when the write failed; onPostExecute tests for that.
     */
    public String savedPhotoPath;
    public ProgressDialog progressDialog;

    public LottieAnimationView loaderView;

    /**
     * Writes Activity_Create_Video.exportBitmap as a lossless PNG to the saved-photo file,
     * removing any earlier copy first, and returns that file's path, or "" when the write
     * fails.
     */
    public static String savePhotoToTemp(Activity_Progress activity) throws InterruptedException {
        File outFile;
        OutputStream fOut;
        String tempPath = new File(StorageUtils.getTempDirectory(activity), ".temp_Cut").getAbsolutePath();
        File tempCut = new File(tempPath);
        // Deleting the old PNG and scanning its path lets the media store drop the stale entry
        // before the new file is written.
        if (StorageUtils.getSavedPhotoFile(activity).exists()) {
            StorageUtils.getSavedPhotoFile(activity).delete();
            new MediaScanNotifier(activity.getApplicationContext(), StorageUtils.getSavedPhotoFile(activity));
        }
        // mkdirs also creates any missing parent folders of .temp_Cut.
        if (!tempCut.exists()) {
            tempCut.mkdirs();
        }
        try {
            outFile = StorageUtils.getSavedPhotoFile(activity);
            String path = outFile.getAbsolutePath();
            fOut = new FileOutputStream(path);
            try {
                // Requires Activity_Create_Video.exportBitmap to be set before this runs; PNG is
                // lossless, so the quality value 100 has no effect.
                Activity_Create_Video.exportBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return StorageUtils.getSavedPhotoFile(activity).getAbsolutePath();
    }

    public final void renderWithoutAudio() {
        // The single quotes make "VideoFrame_" and ".mp4" literal text, so the name is VideoFrame_
        // followed by a two-digit year through the seconds.
        String timeStamp = new SimpleDateFormat("'VideoFrame_'yyMMddHHmmss'.mp4'").format(new Date());
        outputPath = StorageUtils.getOutputDirectory().getAbsolutePath() + "/" + timeStamp;
        if (!StorageUtils.getOutputDirectory().exists()) {
            StorageUtils.getOutputDirectory().mkdirs();
        }

        // Input 0 is the video and input 1 the PNG; overlay=0:0 draws the PNG over every frame
        // with its top-left corner at the video's origin.
        ffmpegCommand = "-i " + this.currentVideoPath
                + " -i " + StorageUtils.getSavedPhotoFile(this).getAbsolutePath()
                + " -filter_complex overlay=0:0 " + this.outputPath;
        // FFmpeg is started from a new thread rather than from the thread that called this method.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                Log.i("Activity_Progress", "renderVideoBackground: FFmpeg initiated");
                FfmpegRunner.execute(Activity_Progress.this.ffmpegCommand, new CommandCallback() {
                    @Override
                    public final void onSuccess() {
                        // Each post-render step has its own try, so a failure while scanning or
                        // clearing the cache does not stop the hand-off to the player.
                        try {
                            new MediaScanNotifier(Activity_Progress.this, new File(outputPath));
                        } catch (Exception e) {
                        }
                        try {
                            StorageUtils.clearCache(Activity_Progress.this);
                        } catch (Exception e) {
                        }

                        try {
                            Intent intent = new Intent(Activity_Progress.this, PlayVideoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The player gets the output path under the standard EXTRA_TEXT key,
                            // and finish closes this screen, so going back from the player does
                            // not return here.
                            intent.putExtra("android.intent.extra.TEXT", outputPath);
                            startActivity(intent);
                            finish();
                        } catch (Exception e2) {
                        }
                        Log.i("Activity_Progress", "Command execution completed successfully.");
                    }

                    @Override
                    public final void onFailure() {
                        // A failed render is only logged; the progress screen stays up with its
                        // looping animation.
                        Log.i("Activity_Progress", "addVideoAsset Command execution cancelled by user.");
                    }

                    @Override
                    public final void onProgress(float cpuTime) {
                    }
                });
            }
        }).start();
    }

    public final void renderWithAudio() {
        String timeStamp = new SimpleDateFormat("'VideoFrame_'yyMMddHHmmss'.mp4'").format(new Date());
        outputPath = StorageUtils.getOutputDirectory().getAbsolutePath() + "/" + timeStamp;
        if (!StorageUtils.getOutputDirectory().exists()) {
            StorageUtils.getOutputDirectory().mkdirs();
        }
        // audioListFile and the audio handle inside the loop point at the same audio.txt; both
        // outputs are deleted first because the loop appends.
        audioListFile = new File(StorageUtils.getAudioDirectory(this), "audio.txt");
        audioFile = new File(StorageUtils.getTempDirectory(this), "audio.mp3");
        audioFile.delete();
        audioListFile.delete();

        // Repeat the audio track in the concat list until it covers the video length
        for (int i2 = 0; true; i2++) {
            String line = String.format("file '%s'", appData.selectedMusic.path);
            if (!StorageUtils.getAudioDirectory(this).exists()) {
                StorageUtils.getAudioDirectory(this).mkdirs();
            }

            File audio = new File(StorageUtils.getAudioDirectory(this), "audio.txt");
            // A createNewFile failure is only printed; FileWriter in append mode still creates the
            // file when it is missing.
            if (!audio.exists()) {
                try {
                    audio.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Append mode adds exactly one line on each pass, and try-with-resources closes the
            // writer so the line is on disk before the concat run.
            try (BufferedWriter abuf = new BufferedWriter(new FileWriter(audio, true))) {
                abuf.append(line);
                abuf.newLine();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            Log.e("audio", i2 + " is D  " + (totalSeconds * 1000) + "___" + (((long) i2) * appData.selectedMusic.duration));
            // When checked, the list holds i2+1 lines but only i2 durations are counted, and
            // durations are treated as milliseconds. For example, 10 seconds with a 4000 ms track
            // gives checks of 0, 4000, 8000 and 12000, stopping at i2 = 3 with four lines (16000
            // ms).
            if (totalSeconds * 1000 <= ((float) (((long) i2) * appData.selectedMusic.duration))) {
                // -f concat reads the list, -safe 0 permits absolute paths in it, and -c copy
                // joins the repeats without re-encoding.
                FfmpegRunner.execute("-f concat -safe 0 -i " + audioListFile.getAbsolutePath() + " -c copy -preset ultrafast -ac 2 " + audioFile.getAbsolutePath(), new CommandCallback() {
                    @Override
                    public final void onFailure() {
                        // A failed audio join ends the screen with a message, so no video render
                        // is attempted.
                        Toast.makeText(Activity_Progress.this, "Device Does not Support. Please Try Again", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public final void onSuccess() {
                        // Requests a media scan of the joined audio before the second pass uses it
                        // as input 2.
                        Activity_Progress.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(audioFile)));
                        // The inputs are video 0, PNG 1 and audio 2. The overlay output is
                        // labelled final_video and mapped together with the audio of input 2, and
                        // -t cuts the output to totalSeconds so the longer looped track does not
                        // extend it.
                        ffmpegCommand = "-i " + currentVideoPath + " -i " + StorageUtils.getSavedPhotoFile(Activity_Progress.this).getAbsolutePath() + " -i "
                                + audioFile.getAbsolutePath() + " -filter_complex overlay=0:0[final_video] -map [final_video] -map 2:a -t "
                                + totalSeconds + " " + outputPath;
                        FfmpegRunner.execute(ffmpegCommand, new CommandCallback() {
                            @Override
                            public final void onSuccess() {
                                try {
                                    new MediaScanNotifier(Activity_Progress.this, new File(outputPath));
                                } catch (Exception e) {
                                }
                                try {
                                    StorageUtils.clearCache(Activity_Progress.this);
                                } catch (Exception e) {
                                }

                                try {
                                    Intent intent = new Intent(Activity_Progress.this, PlayVideoActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("android.intent.extra.TEXT", outputPath);
                                    startActivity(intent);
                                    finish();
                                } catch (Exception e2) {
                                }
                                Log.i("Activity_Progress", "Command execution completed successfully.");
                            }

                            @Override
                            public final void onFailure() {
                                Log.i("Activity_Progress", "addVideoAsset Command execution cancelled by user.");
                            }

                            @Override
                            public final void onProgress(float cpuTime) {
                            }
                        });
                    }

                    @Override
                    public final void onProgress(float cpuTime) {
                    }
                });
                // Leaves the endless loop once the length test passes; the rest of the work goes
                // on in the callbacks.
                return;
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Not calling super keeps this screen open while rendering, so back only shows a message.
        Toast.makeText(this, "" + getResources().getString(R.string.video_craetion_msg_back), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        this.nativeAdContainer = findViewById(R.id.nativeAds);
        try {
            CardView nativeAdCard = findViewById(R.id.NativeAdsLarge);
            // Without a network the large ad card is collapsed to zero height; any exception from
            // the ad views is swallowed so the render still starts.
            if (GlobalAppData.isNetworkAvailable(getApplicationContext())) {
                this.adHelper.loadNativeAd(this, nativeAdContainer);
            } else {
                nativeAdCard.getLayoutParams().height = 0;
            }
        } catch (Exception e) {
        }
        loaderView = findViewById(R.id.download_loader_view);
        loaderView.setAnimation(R.raw.saveloading);
        loaderView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        loaderView.setVisibility(View.VISIBLE);
        loaderView.playAnimation();
        // A repeat count of -1 loops the loader animation until onDestroy cancels it.
        loaderView.setRepeatCount(-1);
        this.appData = GlobalAppData.sInstance;
        // The launching intent must carry these extras, and getExtras() must not be null; the
        // "toatalSecond" key has to match the sender's spelling exactly.
        currentVideoPath = getIntent().getExtras().getString("currentVideoPath");
        outputPath = getIntent().getExtras().getString("videoPath");
        totalSeconds = getIntent().getExtras().getFloat("toatalSecond", 10);
        new SaveAndRenderTask().execute();
    }

    /**
     * Saves the overlay PNG in the background, then checks storage permissions and picks the
     * render path from appData.musicChosen.
     */
    public final class SaveAndRenderTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final void onPreExecute() {
            Activity_Progress.this.progressDialog = new ProgressDialog(Activity_Progress.this);
            Activity_Progress.this.progressDialog.setMessage("Please wait ...");
            // Stops a tap outside the dialog from closing it while the PNG is written.
            Activity_Progress.this.progressDialog.setCanceledOnTouchOutside(false);
            Activity_Progress.this.progressDialog.show();
            super.onPreExecute();
        }

        @Override
        public final Void doInBackground(Void... arg0) {
            try {
                Activity_Progress activity = Activity_Progress.this;
                // Runs off the UI thread and only stores the result; all UI work is left to
                // onPostExecute.
                activity.savedPhotoPath = Activity_Progress.savePhotoToTemp(activity);
                return null;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public final void onPostExecute(Void res) {
            if (Activity_Progress.this.progressDialog != null && Activity_Progress.this.progressDialog.isShowing()) {
                Activity_Progress.this.progressDialog.dismiss();
            }
            // savePhotoToTemp returns "" when the write fails.
            if (Activity_Progress.this.savedPhotoPath.equals("")) {
                Toast.makeText(Activity_Progress.this, "Couldn't save photo, error", Toast.LENGTH_SHORT).show();
            } else {
                // Has the freshly written PNG indexed before rendering.
                new MediaScanNotifier(Activity_Progress.this.getApplicationContext(), new File(Activity_Progress.this.savedPhotoPath));
                Activity_Progress activity = Activity_Progress.this;
                Boolean permissionsRequired = false;

                String[] PERMISSIONS = {
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"};

                // Both storage permissions must be granted; Activity.checkSelfPermission needs API
                // level 23 or later.
                boolean storagePermissionAllowed = (activity.checkSelfPermission(PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) && (activity.checkSelfPermission(PERMISSIONS[1]) == PackageManager.PERMISSION_GRANTED);
                // Rendering only starts when both permissions are held. After a request,
                // onRequestPermissionsResult runs this task again once both are granted.
                if (storagePermissionAllowed) {
                    permissionsRequired = true;
                } else {
                    // Request code 1 matches the test in onRequestPermissionsResult.
                    activity.requestPermissions(PERMISSIONS, 1);
                }

                // Reads the "software encoder" preference, which defaults to "".
                String encoder = PreferenceManager.getDefaultSharedPreferences(Activity_Progress.this).getString("software encoder", "");
                if (permissionsRequired) {
                    // Both encoder branches make the same choice; only appData.musicChosen decides
                    // between the audio and silent render.
                    if (encoder.equals("hardware_encoder")) {
                        if (Activity_Progress.this.appData.musicChosen) {
                            Activity_Progress.this.renderWithAudio();
                        } else {
                            Activity_Progress.this.renderWithoutAudio();
                        }
                    } else if (Activity_Progress.this.appData.musicChosen) {
                        Activity_Progress.this.renderWithAudio();
                    } else {
                        Activity_Progress.this.renderWithoutAudio();
                    }
                }
            }
            super.onPostExecute(res);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a result for request 1 with exactly two grants restarts the task, which rewrites
        // the PNG and then renders; a denial leaves the screen waiting.
        if (requestCode == 1 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            new SaveAndRenderTask().execute();
        }
    }

    /**
     * The constructor connects to the scanner. The scanner then calls onMediaScannerConnected,
     * which scans the single path, and onScanCompleted disconnects, so a caller only has to create
     * an instance.
     */
    public static final class MediaScanNotifier implements MediaScannerConnection.MediaScannerConnectionClient {
        public String path;
        public MediaScannerConnection scanner;

        public MediaScanNotifier(Context context, File file) {
            this.path = file.getAbsolutePath();
            this.scanner = new MediaScannerConnection(context, this);
            this.scanner.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            // Passing a null MIME type lets the scanner infer the type from the file extension.
            scanner.scanFile(this.path, null);
        }

        @Override
        public final void onScanCompleted(String s, Uri uri) {
            scanner.disconnect();
        }
    }

    @Override
    public final void onDestroy() {
        // The try also covers loaderView being null when onCreate stopped before it was set.
        try {
            loaderView.cancelAnimation();
            loaderView = null;
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
