/*
 * Shows a tabbed list of video background templates read from an encoded asset, previews the
 * chosen one in an ExoPlayer inside a bottom sheet, and turns a picked photo into a cut-out
 * foreground for the video creation screen. onCreate wires up the views, ads, player and tabs,
 * then calls loadTemplates. loadTemplates runs TemplateLoadTask, and populateTemplateList hands
 * the parsed list to a TemplateAdapter. The use button either returns the selected template to a
 * caller or opens the photo picker. The picker's result reaches onActivityResult, which scales the
 * photo, runs image segmentation, crops the foreground to its opaque pixels and starts
 * Activity_Create_Video. The selected template, the picked path and the static foreground bitmap
 * carry state between these steps.
 */
package com.renvomex.videobackgroundchanger.slideshow.activity;

import ads.AdHelper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listeners.AdBottomClickListener;
import listeners.MoreAppClickListener;
import listeners.RateAppClickListener;
import listeners.ShareAppClickListener;

import templates.TabSelectedListener;
import templates.TemplateAdapter;
import templates.TemplateItem;
import templates.TextUtil;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.renvomex.videobackgroundchanger.slideshow.R;
import com.renvomex.videobackgroundchanger.slideshow.Slash_activty_minscren;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.PhotoSelectionActivity;

import common.BaseActivity;
import common.BitmapLoader;
import com.google.android.exoplayer2.util.Util;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Player.EventListener so playback state can drive the loading and replay overlays.
 * Implements View.OnClickListener for the bottom sheet buttons and the creation button.
 */
public class MainActivity extends BaseActivity implements Player.EventListener, View.OnClickListener {
    /**
     * Fills the ad container inside the segmentation progress dialog, while adHelper fills the
     * main screen's container. Both are built with the same argument.
     */
    public final AdHelper resultAdHelper = new AdHelper(9);
    public final AdHelper adHelper = new AdHelper(9);
    public FrameLayout nativeAdContainer;
    public FrameLayout adContainer;
    /**
     * Filled off the main thread by TemplateLoadTask and read on the main thread by
     * populateTemplateList. It holds TemplateItem objects even though the element type is Object.
     */
    public ArrayList<Object> templateList;
    public BottomSheetBehavior bottomSheetBehavior;
    public AppCompatImageView createButton;
    public SimpleExoPlayer player;
    public PlayerView playerView;
    public RelativeLayout replayContainer;
    public RelativeLayout loadingContainer;
    public Button useButton;
    public ImageButton replayButton;
    public Button unlockWithAdButton;
    public LinearLayout proTemplateController;
    /**
     * The picked photo, decoded for twice the preview area. It is shown in previewPane and is also
     * the frame passed to segmentation.
     */
    public Bitmap cutoutBitmap;
    /**
     * Preview area size in pixels, taken from previewPane's parent on the first photo result and
     * reused after that. It stays null until then.
     */
    public Integer maxHeight;
    public Integer maxWidth;
    /**
     * File path returned by the photo picker under "imgUrl". It is passed on together with the
     * template extras.
     */
    public String selectedPath;
    public RecyclerView recyclerView;
    /**
     * Read when the use button returns a result and again when segmentation succeeds, so it must
     * already be set by then.
     */
    public TemplateItem selectedTemplate;
    public TemplateAdapter adapter;
    public TabLayout tabLayout;
    public AlertDialog.Builder builder;
    /**
     * Replaced by a new Dialog in showProgressDialog and in onActivityResult. The other methods
     * dismiss whichever one was built last.
     */
    public Dialog progressDialog;
    /**
     * One tab is created per entry, in this order, and each name serves as both the tab text and
     * the tab tag.
     */
    public String[] categoryNameList = {
            "Sunset", "Forest", "City Night", "Sci Fi", "Ocean", "Travel", "Car", "Love", "Animal", "Winter", "Galaxy", "Mountain", "Retro", "Waterfall", "Technology", "Popular", "LoopLight", "Tunnel"
    };
    /**
     * Read by TemplateLoadTask at the moment it runs, so setting it before loadTemplates makes the
     * task load a different category file.
     */
    public String templateDataFilePath = "Data/Sunset.txt";
    public ImageView previewPane;
    public MLImageSegmentationAnalyzer imageSegmenter;
    /**
     * Static, so it and foregroundBitmap stay reachable after this activity finishes, which it
     * does right after starting Activity_Create_Video.
     */
    public static Uri imageUri;
    public static Bitmap foregroundBitmap;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            // A failure while preloading gallery images is swallowed so the screen still opens.
            GlobalAppData.sInstance.loadImages();
        } catch (Exception e) {
        }
        adContainer = findViewById(R.id.nativeAds);
        try {
            // The native ad is requested only when a network is available.
            if (GlobalAppData.isNetworkAvailable(getApplicationContext())) {
                adHelper.loadNativeAd(this, adContainer);
            }

        } catch (Exception e) {
        }
        previewPane = findViewById(R.id.previewPane);
        // The template picker must be a direct child of a CoordinatorLayout that uses
        // BottomSheetBehavior. Otherwise onCreate throws IllegalArgumentException, because later
        // code uses bottomSheetBehavior without null checks.
        LinearLayout bottomSheet = findViewById(R.id.bottom_sheet_template_picker);
        ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) params;
            CoordinatorLayout.Behavior<?> behavior = coordinatorLayoutParams.getBehavior();
            if (behavior instanceof BottomSheetBehavior<?>) {
                bottomSheetBehavior = (BottomSheetBehavior<?>) behavior;
            } else {
                throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
            }
        } else {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        playerView = findViewById(R.id.player_template);
        replayContainer = findViewById(R.id.bs_template_replay_container);
        loadingContainer = findViewById(R.id.bs_template_loading_container);
        useButton = findViewById(R.id.bs_template_use_btn);
        createButton = findViewById(R.id.ceation);
        replayButton = findViewById(R.id.bs_template_replay_btn);
        unlockWithAdButton = findViewById(R.id.bs_template_unlock_with_ad);
        proTemplateController = findViewById(R.id.bs_template_pro_template_controller);
        // Keeps the sheet out of view until a template is chosen. Hideable is set first because
        // the hidden state applies only to a hideable sheet.
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        useButton.setOnClickListener(this);
        createButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        unlockWithAdButton.setOnClickListener(this);
        useButton.setOnClickListener(this);
        Context context = this.getApplicationContext();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        // A single player serves every preview for the life of the activity. playPreview prepares
        // it, onStop stops it and onDestroy releases it.
        player = ExoPlayerFactory.newSimpleInstance(context, new DefaultRenderersFactory(context), trackSelector, new DefaultLoadControl());
        playerView.setPlayer(player);
        // The playback controls are hidden, so replaying goes through replayButton instead.
        playerView.setUseController(false);

        try {
            tabLayout = findViewById(R.id.tabLayout);
            for (int i = 0; i < categoryNameList.length; i++) {
                TabLayout.Tab newTab = tabLayout.newTab();
                newTab.setText(categoryNameList[i].toString());
                newTab.setTag(categoryNameList[i].toString());
                // Only the first tab is selected, because the tab count is zero only on the first
                // pass.
                tabLayout.addTab(newTab, tabLayout.getTabCount() == 0);
                // Inflates a custom view with no parent and sets it on the tab at the same index,
                // replacing the default tab text.
                View tab = this.getLayoutInflater().inflate(R.layout.tab_custom_category, null);
                TabLayout.Tab tabTmp = tabLayout.getTabAt(i);
                TextView tv = tab.findViewById(R.id.tab);
                tv.setText(categoryNameList[i].toString());
                if (tabTmp != null) {
                    tabTmp.setCustomView(tab);
                }
            }
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            // The minus one leaves out the last child. With 18 categories, tabs 0 to 16 get the
            // 20-pixel right margin and tab 17 does not.
            final int tabsCount = vg.getChildCount() - 1;
            for (int j = 0; j < tabsCount; j++) {
                View vgTab = vg.getChildAt(j);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) vgTab.getLayoutParams();
                layoutParams.rightMargin = 20;
            }

            // The listener is registered only after all tabs exist, so selecting the first tab
            // during setup does not reach it. loadTemplates then loads the initial category file.
            tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));
            loadTemplates();
        } catch (Exception e) {
        }

        // Footer links for sharing, the ad, more apps and rating. Any exception here is swallowed
        // so that a missing view does not stop onCreate.
        try {
            findViewById(R.id.lin_ShareApp).setOnClickListener(new ShareAppClickListener(this));
            findViewById(R.id.lin_AD_Bottom).setOnClickListener(new AdBottomClickListener(this));
            findViewById(R.id.lin_MoreAPp).setOnClickListener(new MoreAppClickListener(this));
            findViewById(R.id.lin_RateApp).setOnClickListener(new RateAppClickListener(this));
        } catch (Exception e) {
        }
    }

    /**
     * Without a network it only shows a toast, and templateList stays as it was. With a network it
     * shows a fresh progress dialog and starts TemplateLoadTask, whose completion builds the list
     * and closes the dialog. Every exception is swallowed.
     */
    public final void loadTemplates() {
        try {
            if (GlobalAppData.isNetworkAvailable(this.getApplicationContext())) {
                this.showProgressDialog();
                try {
                    // showProgressDialog swallows its own failures, so progressDialog here may be
                    // an older dialog or null. The guard and the catch cover both cases.
                    if (!this.progressDialog.isShowing()) {
                        this.progressDialog.show();
                    }
                } catch (Exception var) {
                }
                TemplateLoadTask loadingTask = new TemplateLoadTask();
                loadingTask.execute();
            } else {
                Toast.makeText(this, this.getResources().getString(R.string.internet_warning1), Toast.LENGTH_LONG).show();
            }
        } catch (Exception var) {
        }
    }

    /**
     * Builds a new borderless dialog on each call but does not show it; callers do that. It cannot
     * be cancelled by the back key or by touching outside, so only code can dismiss it.
     */
    public final void showProgressDialog() {
        try {
            this.progressDialog = new Dialog(this, R.style.AlertDialogDanger);
            this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setContentView(R.layout.pixabay_progressview);
        } catch (Exception var) {
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // 2040 is the request code onClick uses for the photo picker. Other request codes,
        // cancelled picks and empty results are ignored.
        if (requestCode == 2040 && resultCode == RESULT_OK && result != null) {
            // This dialog's layout has its own ad container, which resultAdHelper fills below. The
            // dialog stays up until segmentation reports back.
            progressDialog = new Dialog(this, R.style.AlertDialogDanger);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setContentView(R.layout.cutcut_progressview);
            progressDialog.show();
            selectedPath = result.getStringExtra("imgUrl");
            // The extra is treated as a plain file path, not a URI string, and is turned into a
            // file URI.
            File file = new File(selectedPath);
            imageUri = Uri.fromFile(file);
            nativeAdContainer = progressDialog.findViewById(R.id.nativeAds);
            try {
                if (GlobalAppData.isNetworkAvailable(getApplicationContext())) {
                    resultAdHelper.loadNativeAd(this, nativeAdContainer);
                }
            } catch (Exception e) {
            }
            if (imageUri != null) {
                // Measured once from previewPane's parent and kept in the fields. The layout must
                // already be done, or both sizes come out as 0.
                if (maxWidth == null) {
                    maxWidth = ((View) previewPane.getParent()).getWidth();
                }
                if (maxHeight == null) {
                    maxHeight = ((View) previewPane.getParent()).getHeight();
                }
                Log.i("MainActivity", "height " + maxHeight + ", width " + maxWidth);
                Pair<Integer, Integer> targetedSize = new Pair<>(maxWidth, maxHeight);
                // Asks for twice the preview size: a 540 by 960 parent passes 1080 and 1920 to
                // BitmapLoader.decodeScaled. The local maxHeight hides the field of the same name.
                int targetWidth = targetedSize.first * 2;
                int maxHeight = targetedSize.second * 2;
                Bitmap bitmap = BitmapLoader.decodeScaled(this, imageUri, targetWidth, maxHeight);
                cutoutBitmap = bitmap;
                if (bitmap != null) {
                    Log.i("MainActivity", "width " + bitmap.getWidth() + ", height " + bitmap.getHeight());
                }
                previewPane.setImageBitmap(cutoutBitmap);
            }
            // Requests exact (fine) segmentation. A new analyzer is created for each photo, and
            // each listener path stops it through stopSegmentation.
            MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                    .setAnalyzerType(0)
                    .setExact(true)
                    .create();
            imageSegmenter = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
            // If decoding returned null, segmentation is skipped; the dialog is dismissed and a
            // toast asks for a picture.
            boolean isAuxEnable = cutoutBitmap != null;
            if (isAuxEnable) {
                MLFrame mlFrame = new MLFrame.Creator().setBitmap(cutoutBitmap).create();
                // Analysis runs asynchronously and the listeners fire later, while the
                // non-cancellable dialog blocks input.
                Task<MLImageSegmentation> task = imageSegmenter.asyncAnalyseFrame(mlFrame);
                task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                    @Override
                    public final void onSuccess(MLImageSegmentation value) {
                        MLImageSegmentation result = value;
                        // Only a non-null foreground goes on. Anything else falls through, past
                        // the return, to the failure toast.
                        if (result != null && result.getForeground() != null) {
                            // The static field first holds the raw foreground and later the
                            // cropped one.
                            foregroundBitmap = result.getForeground();

                            Bitmap foregroundBitmap = MainActivity.foregroundBitmap;
                            // Bounding box of the non-transparent pixels of the foreground
                            int left = foregroundBitmap.getWidth();
                            int top = foregroundBitmap.getHeight();
                            int right = 0;
                            int bottom = 0;
                            // Checks every pixel column by column with getPixel, so the cost grows
                            // with width times height. Example: a 100 by 100 foreground whose
                            // opaque pixels lie in columns 10 to 29 and rows 5 to 54 ends with
                            // left 10, right 29, top 5 and bottom 54.
                            for (int w = 0; w < foregroundBitmap.getWidth(); ++w) {
                                for (int h = 0; h < foregroundBitmap.getHeight(); ++h) {
                                    if (foregroundBitmap.getPixel(w, h) != Color.TRANSPARENT) {
                                        if (top > h) top = h;
                                        if (bottom < h) bottom = h;
                                        if (left > w) left = w;
                                        if (right < w) right = w;
                                    }
                                }
                            }

                            // right and bottom are inclusive, so the box is one wider and taller
                            // than their differences; with no opaque pixel both come out negative
                            // and the crop is skipped.
                            int width = right - left + 1;
                            int height = bottom - top + 1;
                            if (width > 0 && height > 0) {
                                // Continuing that example, this copies the 20 by 50 region
                                // starting at (10, 5). A fully opaque frame keeps its full size.
                                foregroundBitmap = Bitmap.createBitmap(foregroundBitmap, left, top, width, height);
                            }
                            // Writes the cropped bitmap back into the static field, replacing the
                            // raw foreground.
                            MainActivity.foregroundBitmap = foregroundBitmap;
                            stopSegmentation();
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            // A null foreground takes the failure path below, so foregroundBitmap
                            // is never null here and the else branch does not run.
                            if (foregroundBitmap != null) {
                                // The extras carry the photo path, the template's medium video
                                // fields and a file name built from category and id, e.g. category
                                // Ocean with id 7 gives Ocean_7.mp4. finish then removes this
                                // screen from the back stack.
                                Intent intent = new Intent(getApplicationContext(), Activity_Create_Video.class);
                                intent.putExtra("Selected_Path", selectedPath);
                                intent.putExtra("video_medium", selectedTemplate.videoMedium);
                                intent.putExtra("video_height_medium", selectedTemplate.videoHeightMedium);
                                intent.putExtra("video_width_medium", selectedTemplate.videoWidthMedium);
                                intent.putExtra("video_size_medium", selectedTemplate.videoSizeMedium);
                                intent.putExtra("File_Name", selectedTemplate.category + "_" + selectedTemplate.id + ".mp4");
                                startActivity(intent);
                                finish();
                            } else {
                                stopSegmentation();
                                Toast.makeText(MainActivity.this.getApplicationContext(), "Please try again...",
                                        Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        // Reached when the result or its foreground is null. The analyzer is
                        // stopped, the dialog closed and a failure toast shown, and the user stays
                        // here to pick again.
                        stopSegmentation();
                        progressDialog.dismiss();
                        Toast.makeText(MainActivity.this.getApplicationContext(), "Rendering your photo Fail. Please try again. ",
                                Toast.LENGTH_SHORT).show();
                    }
                });
                task.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public final void onFailure(Exception e) {
                        // An analysis error is handled the same way as a null foreground.
                        stopSegmentation();
                        progressDialog.dismiss();
                        Toast.makeText(MainActivity.this.getApplicationContext(), "Rendering your photo Fail. Please try again. ",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.please_select_picture,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Can be called before any analyzer exists. An IOException from stop is swallowed, and the
     * field keeps the stopped analyzer until the next photo replaces it.
     */
    public final void stopSegmentation() {
        if (imageSegmenter != null) {
            try {
                imageSegmenter.stop();
            } catch (IOException e) {
            }
        }
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        // Coming back to this screen hides an expanded preview sheet, so the template list is
        // visible again.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Prepares the shared player with a media source built from previewUrl and starts playback as
     * soon as it is ready. The loading overlay stays until onPlayerStateChanged reports
     * STATE_READY. Each call prepares the same player again, replacing the previous preview.
     */
    public final void playPreview(String previewUrl) {
        String userAgent = Util.getUserAgent(this.getApplicationContext(), "option");
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(this.getApplicationContext(), userAgent);
        this.player.prepare((new ExtractorMediaSource(Uri.parse(previewUrl), mediaDataSourceFactory, new DefaultExtractorsFactory(), new DefaultLoadErrorHandlingPolicy(), 1048576)));
        this.player.setPlayWhenReady(true);
        this.player.addListener(this);
        this.player.addListener(this);
        replayContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
    }

    public final void onLoadingChanged(boolean isLoading) {

    }

    /**
     * Buffering shows the loading overlay, ready hides both overlays, and ended shows the replay
     * overlay. STATE_IDLE changes nothing, so after player.stop the overlays keep their last
     * visibility.
     */
    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_BUFFERING) {
            loadingContainer.setVisibility(View.VISIBLE);
        } else if (playbackState == Player.STATE_READY) {
            loadingContainer.setVisibility(View.GONE);
            replayContainer.setVisibility(View.GONE);
        } else if (playbackState == Player.STATE_ENDED) {
            replayContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This and the other empty Player.EventListener callbacks, including onPlayerError, do
     * nothing. So a playback error leaves the overlays as they were.
     */
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    public final void onTimelineChanged(Timeline timeline, int reason) {

    }

    public final void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    public final void onSeekProcessed() {
    }

    public final void onRepeatModeChanged(int repeatMode) {

    }

    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    public final void onPositionDiscontinuity(int reason) {

    }

    public final void K() {

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("KEY_CUTCUT_URI", imageUri);
        if (maxWidth != null) {
            outState.putInt("KEY_CUTCUT_MAX_WIDTH", maxWidth);
        }
        if (maxHeight != null) {
            outState.putInt("KEY_CUTCUT_MAX_HEIGHT", maxHeight);
        }
    }

    /**
     * Back first hides an expanded sheet. Otherwise, if the screen was opened to pick a template,
     * it returns RESULT_CANCELED. If not, it starts Slash_activty_minscren with clearing flags and
     * finishes. Exceptions are swallowed.
     */
    @Override
    public final void onBackPressed() {
        try {
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else if (GlobalAppData.pickTemplateForResult) {
                // The global flag is reset here so a later opening of this screen is not still in
                // pick mode.
                GlobalAppData.pickTemplateForResult = false;
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            } else {
                Intent intent = new Intent(getApplicationContext(), Slash_activty_minscren.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onStop() {
        // Stopping resets the player, which is why each preview prepares it again in playPreview.
        super.onStop();
        if (player != null) {
            player.stop();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.v("MainActivity", "onDestroy()...");
        // Assumes onCreate got far enough to build the player; after release it must not be used.
        player.release();
    }

    public final void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ceation) {
            try {
                // The global flag is set before VideoCreationActivity starts.
                GlobalAppData.creationOpened = true;
                Intent intent = new Intent(this, VideoCreationActivity.class);
                startActivity(intent);
            } catch (Exception e) {
            }
        } else if (id == R.id.bs_template_replay_btn) {
            replayContainer.setVisibility(View.GONE);
            // Seeks to the start of the current item. playWhenReady is still true, so playback
            // resumes and STATE_READY hides the overlays again.
            player.seekTo(player.getCurrentWindowIndex(), 0);
        } else if (id == R.id.bs_template_use_btn) {
            // The use button needs a network in both modes, even when it only returns a result.
            if (GlobalAppData.isNetworkAvailable(this.getApplicationContext())) {
                try {
                    // In pick mode the caller gets the same extra keys Activity_Create_Video
                    // receives. selectedPath is whatever was picked last, which may be null.
                    if (GlobalAppData.pickTemplateForResult) {
                        Intent intent = new Intent();
                        intent.putExtra("Selected_Path", selectedPath);
                        intent.putExtra("video_medium", selectedTemplate.videoMedium);
                        intent.putExtra("video_height_medium", selectedTemplate.videoHeightMedium);
                        intent.putExtra("video_width_medium", selectedTemplate.videoWidthMedium);
                        intent.putExtra("video_size_medium", selectedTemplate.videoSizeMedium);
                        intent.putExtra("File_Name", selectedTemplate.category + "_" + selectedTemplate.id + ".mp4");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Intent intent = new Intent(MainActivity.this, PhotoSelectionActivity.class);
                        // The request code 2040 routes the picked photo to onActivityResult.
                        startActivityForResult(intent, 2040);
                    }
                } catch (Exception e) {
                }
            } else {
                Toast.makeText(this, this.getResources().getString(R.string.internet_warning1), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Up navigation goes through onBackPressed's three-way handling and always reports the event
     * as handled.
     */
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Reads the whole asset named by templateDataFilePath, decodes it with TextUtil.decode, and
     * turns its "templates" array into TemplateItem objects in templateList. onPostExecute then
     * builds the list UI. The parameters are unused and the result is always null.
     */
    public final class TemplateLoadTask extends AsyncTask<String, String, String> {
        /**
         * Kept as a field, but only read inside doInBackground.
         */
        public JSONArray templateArray = null;

        TemplateLoadTask() {
        }

        @Override
        public final String doInBackground(String... f_url) {
            try {
                String data;
                try {
                    InputStream stream = getAssets().open(templateDataFilePath);
                    // The buffer is sized from available() and filled by a single read. The bytes
                    // are then decoded as UTF-8.
                    byte[] buffer = new byte[stream.available()];
                    stream.read(buffer);
                    stream.close();
                    data = new String(buffer, "UTF-8");
                } catch (IOException e) {
                    e.printStackTrace();
                    // After a read failure, data is null and is still passed to TextUtil.decode.
                    data = null;
                }
                String jsonStr = TextUtil.decode(data);
                JSONObject jsonObj = new JSONObject(jsonStr);
                // Replaced with a new list before parsing. If a JSONException occurs partway, the
                // list keeps the items parsed so far and those are still shown.
                templateList = new ArrayList<>();
                templateArray = jsonObj.getJSONArray("templates");
                for (int i = 0; i < templateArray.length(); ++i) {
                    JSONObject c = templateArray.getJSONObject(i);
                    // Each entry needs every one of these keys. The org.json getters throw
                    // JSONException on a missing key, which ends the loop.
                    int id = c.getInt("id");
                    boolean isPro = c.getBoolean("isPro");
                    String category = c.getString("category");
                    String pictureId = c.getString("picture_id");
                    String videoTiny = c.getString("video_tiny");
                    String videoMedium = c.getString("video_medium");

                    int videoWidthMedium = c.getInt("video_width_medium");
                    int videoHeightMedium = c.getInt("video_height_medium");
                    int videoSizeMedium = c.getInt("video_size_medium");
                    TemplateItem item = new TemplateItem();
                    item.id = id;
                    item.isPro = isPro;
                    item.category = category;
                    item.pictureId = pictureId;
                    item.videoTiny = videoTiny;
                    item.videoMedium = videoMedium;
                    item.videoWidthMedium = videoWidthMedium;
                    item.videoHeightMedium = videoHeightMedium;
                    item.videoSizeMedium = videoSizeMedium;
                    templateList.add(item);
                }
            } catch (JSONException var) {
                var.printStackTrace();
            }
            // The null result is ignored by onPostExecute.
            return null;
        }

        @Override
        public final void onPreExecute() {
        }

        /**
         * Runs on the main thread after parsing. populateTemplateList already dismisses the
         * dialog, so the check here usually finds it closed. Every exception is swallowed.
         */
        @Override
        public final void onPostExecute(String file_url) {
            try {
                populateTemplateList(MainActivity.this);

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception var) {
            }
        }
    }

    /**
     * Static, with the activity passed in. Each call builds a new layout manager and a new
     * TemplateAdapter over templateList, replacing the previous adapter. Exceptions are swallowed.
     */
    public static void populateTemplateList(final MainActivity mainActivity) {
        try {
            if (mainActivity.progressDialog.isShowing()) {
                mainActivity.progressDialog.dismiss();
            }
        } catch (Exception var) {
        }
        try {
            mainActivity.recyclerView = mainActivity.findViewById(R.id.recyclerViewpixabay);
            // A span count of 1 lays the templates out in a single vertical column.
            GridLayoutManager mLayoutManager = new GridLayoutManager(mainActivity, 1);
            mainActivity.recyclerView.setLayoutManager(mLayoutManager);
            mainActivity.recyclerView.setHasFixedSize(true);
            TemplateAdapter adapter = new TemplateAdapter(mainActivity, mainActivity.templateList);
            mainActivity.adapter = adapter;
            mainActivity.recyclerView.setAdapter(adapter);
            mainActivity.recyclerView.invalidate();
            mainActivity.adapter.notifyDataSetChanged();
        } catch (Exception var) {
        }
    }

}
