/*
 * Builds a video-with-cutout editor: a segmented photo sits as a movable sticker over a looping
 * background video, and the user can tint it, add music and export. onCreate reads the start
 * intent's extras, draws the slider's tick marks, wires the buttons, and starts the video through
 * prepareVideo, which plays a local file or downloads it first. A picked photo comes back to
 * onActivityResult, where it is decoded, run through ML image segmentation, cropped to its opaque
 * pixels and added by addSticker. dispatchTouchEvent picks the topmost StickerView and loads its
 * bitmap into the shared static gpuImageView, and applyFilters turns the six slider values into a
 * FilterGroup. Export draws the sticker container into the static exportBitmap and starts
 * Activity_Progress.
 */
package com.renvomex.videobackgroundchanger.slideshow.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.FragmentManager;

import ads.AdHelper;

import common.BaseActivity;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.renvomex.videobackgroundchanger.slideshow.R;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.PhotoSelectionActivity;

import common.BitmapLoader;
import common.EmptyGPUImageFilter;
import utils.StorageUtils;

import display.DisplayUtils;

import download.VideoDownloadFragment;
import download.VideoDownloader;

import filters.ContrastFilter;
import filters.ExposureFilter;
import filters.FilterGroup;
import filters.HighlightShadowFilter;
import filters.SharpenFilter;
import filters.WhiteBalanceFilter;

import java.io.File;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import layout.ViewUtils;

import listeners.DownloadCallback;
import listeners.EffectSeekListener;

import gallery.ui.MediaItem;

import sticker.BitmapUtils;
import sticker.StickerCallback;
import sticker.StickerView;

/**
 * Several fields are static, so every instance of this screen shares them, and they keep their
 * values after the activity finishes and is relaunched by onBackPressed.
 */
public class Activity_Create_Video extends BaseActivity implements View.OnClickListener {
    /**
     * File Uri of the last photo picked for cutting out; onSaveInstanceState writes it to the
     * bundle.
     */
    public static Uri cutoutUri;
    /**
     * Set from the "Selected_Path" extra in onCreate and replaced by the "imgUrl" extra when a
     * photo is picked; each new sticker takes its current value as its tag.
     */
    public static String selectedPath;
    public int screenWidth;
    public FrameLayout adContainer;
    public FrameLayout videoFrame;
    public RelativeLayout topContainer;
    public Button exportButton;
    public RelativeLayout stickerContainer;
    public RelativeLayout stickerViewContainer;
    public StickerView selectedSticker;
    public int displayWidth;
    /**
     * Unfiltered bitmap of the focused sticker, set when a sticker gains focus; cancel, or a tap
     * on another sticker, puts it back on the sticker.
     */
    public static Bitmap originalBitmap;
    public Bitmap cutoutBitmap;
    /**
     * Request code for the photo picker; a result with this code starts the decode and
     * segmentation path in onActivityResult.
     */
    public int cutoutRequestCode = 2040;
    public int videoWidthMedium;
    public int videoHeightMedium;
    public int videoRequestCode;
    public VideoView videoView;
    public ImageView previewPane;
    public String videoMedium;
    public String currentVideoPath;
    /**
     * Time of the last tap on a sticker's content; it is read with doubleTapPending to detect a
     * second tap within 300 ms.
     */
    public long lastTapTime;
    public boolean doubleTapPending;
    /**
     * Holds the rendered sticker layer, already scaled to the video size, after export.
     */
    public static Bitmap exportBitmap;
    public final AdHelper adHelper = new AdHelper(9);
    public VideoDownloadFragment downloadFragment;
    public String fileName;
    public MediaPlayer videoPlayer;
    /**
     * Video length in whole seconds, taken from the prepared player; it stays 10 until the video
     * is prepared and is sent to the export screen as "toatalSecond".
     */
    public float videoDuration;
    public MediaPlayer musicPlayer;
    public GlobalAppData appData;
    /**
     * Shared GPU view that holds the focused sticker's bitmap; the filters render in it and the
     * result is copied back onto the sticker.
     */
    public static GPUImageView gpuImageView;
    public Button imageButton;
    public Button videoButton;
    public Button songButton;
    public Button playButton;
    public Button exposureButton;
    public Button contrastButton;
    public Button sharpenButton;
    public Button highlightButton;
    public Button shadowButton;
    public Button temperatureButton;
    public Button cancelFilterButton;
    public Button applyFilterButton;
    public LinearLayout effectPanel;
    public TextView effectNameText;
    public TextView sliderValueText;
    public SeekBar effectSlider;
    public RelativeLayout sliderContainer;
    /**
     * Selects what the slider edits: 1 exposure, 2 contrast, 3 sharpen, 4 highlight, 5 shadow, 6
     * temperature, 7 vignette.
     */
    public int effectMode;
    /**
     * Slider positions for each effect; exposure and temperature are neutral at 6 (the middle),
     * the others at 0, and applyFilters adds no filter for a neutral value.
     */
    public int exposureValue;
    public int contrastValue;
    public int sharpenValue;
    public int highlightValue;
    public int shadowValue;
    public int temperatureValue;
    /**
     * Label geometry filled in by onCreate: the x of the slider's centre, the pixel distance
     * between adjacent tick positions, and the thumb size in pixels.
     */
    public int sliderStartX;
    public int sliderStep;
    public int thumbSize;
    /**
     * Set on ACTION_DOWN when the press lands on a sticker or one of its handles; the matching
     * ACTION_UP reads it to decide whether to clear focus.
     */
    public boolean stickerTouched;
    public Dialog progressDialog;
    public FrameLayout dialogAdContainer;
    public final AdHelper dialogAdHelper = new AdHelper(9);
    public MLImageSegmentationAnalyzer segmentationAnalyzer;
    /**
     * Size of the preview's parent, measured on the first cutout result and reused afterwards, so
     * later layout changes do not affect the decode size.
     */
    public Integer maxWidth;
    public Integer maxHeight;

    /**
     * Every effect starts at its neutral slider position, so a new screen applies no filter until
     * a slider is moved.
     */
    public Activity_Create_Video() {
        videoRequestCode = 1000;
        videoDuration = 10f;
        doubleTapPending = false;
        effectMode = 0;
        exposureValue = 6;
        contrastValue = 0;
        sharpenValue = 0;
        highlightValue = 0;
        shadowValue = 0;
        temperatureValue = 6;
    }

    /**
     * Wraps the bitmap in a new full-size StickerView aligned to the recycler view area. The
     * bitmap is scaled so its longer side is half the display width and its aspect ratio is kept:
     * a 1000×500 bitmap on a 1080-pixel display becomes 540×270, and a 500×1000 bitmap becomes
     * 270×540.
     */
    public final void addSticker(Bitmap bitmap) {
        StickerView stickerView = new StickerView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rel_recyclerView);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.rel_recyclerView);
        stickerContainer.addView(stickerView, layoutParams);

        final int targetWidth = displayWidth / 2;
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            // Integer arithmetic truncates, so a side that works out fractional is rounded down,
            // for example 540*333/1000 gives 179.
            int newHeight = (targetWidth * bitmap.getHeight()) / bitmap.getWidth();
            bitmap = BitmapUtils.scale(bitmap, targetWidth, newHeight);
        } else {
            int newWidth = (targetWidth * bitmap.getWidth()) / bitmap.getHeight();
            bitmap = BitmapUtils.scale(bitmap, newWidth, targetWidth);
        }

        stickerView.bitmap = bitmap;
        stickerView.scale = 1.0f;
        float width = stickerView.bitmap.getWidth();
        float height = stickerView.bitmap.getHeight();
        try {
            // Holds the four corners in clockwise order from top-left as x,y pairs, then the
            // centre in the last pair. All are in the sticker's own coordinates before the matrix
            // moves it.
            float[] floats = new float[10];
            floats[0] = 0.0f;
            floats[1] = 0.0f;
            floats[2] = width;
            floats[3] = 0.0f;
            floats[4] = width;
            floats[5] = height;
            floats[6] = 0.0f;
            floats[7] = height;
            floats[8] = width / 2.0f;
            floats[9] = height / 2.0f;
            stickerView.corners = floats;
            stickerView.bounds = new RectF(0.0f, 0.0f, width, height);
            stickerView.tmpPoints = new float[10];
            stickerView.tmpRect = new RectF();
            stickerView.matrix = new Matrix();
            // Both offsets subtract from the screen width, so the sticker is centred horizontally
            // and centred vertically within a square as tall as the screen is wide.
            float centerX = ((float) DisplayUtils.getScreenWidth(stickerView.getContext()) - stickerView.bitmap.getWidth()) / 2.0f;
            float centerY = ((float) DisplayUtils.getScreenWidth(stickerView.getContext()) - stickerView.bitmap.getHeight()) / 2.0f;
            stickerView.matrix.postTranslate(centerX, centerY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // postInvalidate asks for a redraw even though the fields were set directly rather than
        // through setters.
        stickerView.postInvalidate();
        stickerView.setTag(selectedPath);
    }

    /**
     * Builds one FilterGroup from the six effect values, adds a filter only for each value away
     * from neutral, renders it in gpuImageView and copies the result onto the selected sticker.
     * Any exception leaves the view and sticker as they were.
     */
    public final void applyFilters() {
        try {
            boolean hasFilters = false;
            FilterGroup filterGroup = new FilterGroup();

            if (this.exposureValue != 6) {
                hasFilters = true;
                // The offset from 6 is scaled by 0.1 and then mirrored around 1: value 8 gives
                // 1.2, then 0.8; value 4 gives 0.8, then 1.2.
                float exposureStrength = ((float) (this.exposureValue - 6)) * 0.1f + 1.0f;
                exposureStrength = 2.0f - exposureStrength;
                ExposureFilter exposureFilter = new ExposureFilter();
                exposureFilter.exposure = exposureStrength;
                exposureFilter.setFloat(exposureFilter.exposureLocation, exposureStrength);
                filterGroup.addFilter(exposureFilter);
            }

            if (this.contrastValue != 0) {
                hasFilters = true;
                // Contrast grows by 0.1 for each step above 0: value 3 gives 1.3.
                float contrastStrength = ((float) this.contrastValue) * 0.1f + 1.0f;
                ContrastFilter contrastFilter = new ContrastFilter();
                contrastFilter.contrast = contrastStrength;
                contrastFilter.setFloat(contrastFilter.contrastLocation, contrastStrength);
                filterGroup.addFilter(contrastFilter);
            }

            if (this.sharpenValue != 0) {
                hasFilters = true;
                // Sharpness is a tenth of the slider value: value 5 gives 0.5.
                float sharpenStrength = ((float) this.sharpenValue) * 0.1f;
                SharpenFilter sharpenFilter = new SharpenFilter();
                sharpenFilter.sharpness = sharpenStrength;
                sharpenFilter.setFloat(sharpenFilter.sharpnessLocation, sharpenStrength);
                filterGroup.addFilter(sharpenFilter);
            }

            // Highlights and shadows share one filter, which is added when either value is
            // non-zero; the other then uses its neutral value. Highlights fall from 1.0 by 0.08
            // per step (5 gives 0.6), and shadows rise from 0 by 0.08 (5 gives 0.4).
            if (this.highlightValue != 0 || this.shadowValue != 0) {
                hasFilters = true;
                float highlightStrength = 1.0f - ((float) this.highlightValue * 0.08f);
                float shadowStrength = ((float) this.shadowValue) * 0.08f;
                HighlightShadowFilter highlightShadowFilter = new HighlightShadowFilter();
                highlightShadowFilter.highlights = highlightStrength;
                highlightShadowFilter.setFloat(highlightShadowFilter.highlightsLocation, highlightStrength);
                highlightShadowFilter.shadows = shadowStrength;
                highlightShadowFilter.setFloat(highlightShadowFilter.shadowsLocation, shadowStrength);
                filterGroup.addFilter(highlightShadowFilter);
            }

            if (this.temperatureValue != 6) {
                hasFilters = true;
                // Around a base of 5000, steps below 6 are 200 apart and steps above 6 are 400
                // apart: value 3 gives 5000 - 3*200 = 4400, and value 9 gives 5000 + 3*400 = 6200.
                int tempRange = this.temperatureValue < 6 ? 200 : 400;
                float temperatureStrength = ((float) (this.temperatureValue - 6)) * tempRange + 5000.0f;
                WhiteBalanceFilter whiteBalanceFilter = new WhiteBalanceFilter();
                whiteBalanceFilter.setTemperature(temperatureStrength);
                filterGroup.addFilter(whiteBalanceFilter);
            }

            // With every value neutral an empty filter is set, so a filter applied earlier is
            // cleared from the view and the sticker gets the unfiltered render.
            if (hasFilters) {
                gpuImageView.setFilter(filterGroup);
                gpuImageView.requestRender();
                if (this.selectedSticker != null) {
                    this.selectedSticker.setFilteredBitmap(gpuImageView.getGPUImage().getBitmapWithFilterApplied());
                }
            } else {
                gpuImageView.setFilter(new EmptyGPUImageFilter());
                gpuImageView.requestRender();
                if (this.selectedSticker != null) {
                    this.selectedSticker.setFilteredBitmap(gpuImageView.getGPUImage().getBitmapWithFilterApplied());
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Marks every StickerView child as not focusable and hides the effect panel if any sticker
     * exists. selectedSticker is left unchanged, so a later focus change still knows which sticker
     * to restore.
     */
    public final void clearStickerFocus() {
        for (int i = 0; i < this.stickerContainer.getChildCount(); i++) {
            try {
                if (this.stickerContainer.getChildAt(i) instanceof StickerView) {
                    this.stickerContainer.getChildAt(i).setFocusable(false);
                    this.effectPanel.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                // Exceptions are logged per child so that one failing child does not stop the
                // others from losing focus.
                Log.i("Photos focus", e.getMessage());
            }
        }
        Log.e("Sticker Focus", "Sticker Focus");
    }

    /**
     * Points the video view at a path and, once it is prepared, keeps its MediaPlayer and starts
     * it looping. A listener already on the view is removed before the new path is set.
     */
    public final void setVideoSource(String videoPath) {
        this.currentVideoPath = videoPath;
        VideoView videoView = this.videoView;
        if (videoView != null) {
            videoView.setOnPreparedListener(null);
        }
        this.videoFrame.setBackgroundColor(Color.BLACK);
        this.videoView.setVisibility(View.VISIBLE);
        this.videoFrame.setBackgroundColor(Color.BLACK);
        this.currentVideoPath = videoPath;
        this.videoView.setVideoPath(videoPath);
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // getDuration is in milliseconds and the division is between ints, so 12,500 ms
                // gives 12.0 seconds, with the fraction dropped.
                Activity_Create_Video.this.videoDuration = mediaPlayer.getDuration() / 1000;
                // The play button later uses this reference to mute the video's sound when music
                // has been chosen.
                Activity_Create_Video.this.videoPlayer = mediaPlayer;
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
            }
        });
    }

    /**
     * Shows the effect name that matches effectMode. A mode outside 1–7, or any failure, leaves
     * the current text unchanged.
     */
    public final void updateEffectName() {
        Resources resources;
        try {
            if (this.effectMode == 1) {
                resources = this.getResources();
                String effectName = resources.getString(R.string.editexposure);
                this.effectNameText.setText(effectName);
            } else if (this.effectMode == 2) {
                resources = this.getResources();
                String effectName = resources.getString(R.string.editcontrast);
                this.effectNameText.setText(effectName);
            } else if (this.effectMode == 3) {
                resources = this.getResources();
                String effectName = resources.getString(R.string.editsharpen);
                this.effectNameText.setText(effectName);
            } else if (this.effectMode == 4) {
                resources = this.getResources();
                String effectName = resources.getString(R.string.edithightlightsave);
                this.effectNameText.setText(effectName);
            } else if (this.effectMode == 5) {
                resources = this.getResources();
                String effectName = resources.getString(R.string.editshadowsave);
                this.effectNameText.setText(effectName);
            } else if (this.effectMode == 6) {
                resources = this.getResources();
                String effectName = resources.getString(R.string.edittemperature);
                this.effectNameText.setText(effectName);
            } else if (this.effectMode == 7) {
                resources = this.getResources();
                String effectName = resources.getString(R.string.editvignette);
                this.effectNameText.setText(effectName);
            }
        } catch (Exception | OutOfMemoryError e) {
        }
    }

    /**
     * Moves the slider to the given position and shows its value above the thumb. Exposure and
     * temperature are shown relative to their neutral 6, so position 6 shows 0; the other modes
     * show the raw position.
     */
    public final void updateSlider(int progress) {
        try {
            this.effectSlider.setProgress(progress);

            if (this.effectMode == 1) {
                this.sliderValueText.setText(String.valueOf(progress - 6));
            } else if (this.effectMode == 2) {
                this.sliderValueText.setText(String.valueOf(progress));
            } else if (this.effectMode == 3) {
                this.sliderValueText.setText(String.valueOf(progress));
            } else if (this.effectMode == 4) {
                this.sliderValueText.setText(String.valueOf(progress));
            } else if (this.effectMode == 5) {
                this.sliderValueText.setText(String.valueOf(progress));
            } else if (this.effectMode == 6) {
                this.sliderValueText.setText(String.valueOf(progress - 6));
            } else if (this.effectMode == 7) {
                this.sliderValueText.setText(String.valueOf(progress));
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.sliderValueText.getLayoutParams();
            // The label's left margin follows the thumb from the centre: with a 1080-pixel screen
            // and a 90-pixel thumb, sliderStep is 75 and position 8 gives 540 - 90 + 2*75 = 600.
            // Position 0 gives 0 and position 12 gives 900.
            layoutParams.setMargins(this.sliderStartX - this.thumbSize + (progress - 6) * this.sliderStep, DisplayUtils.dpToPx(this, 5.0f), 0, 0);
            this.sliderValueText.setLayoutParams(layoutParams);
        } catch (Exception e) {
        }
    }

    /**
     * Plays the video from the output directory if a file with the current fileName is already
     * there; otherwise it opens a non-cancelable download dialog and starts a VideoDownloader for
     * the URL, with a DownloadCallback tied to this activity.
     */
    public final void prepareVideo(String videoUrl) {
        try {
            File file = new File(StorageUtils.getOutputDirectory(this).getAbsolutePath() + "/" + fileName);
            if (file.exists()) {
                try {
                    setVideoSource(file.getAbsolutePath());
                    return;
                } catch (IllegalStateException e) {
                    Toast.makeText(this, "something went wrong", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
        }
        // This point is also reached when the local file exists but setVideoSource throws
        // IllegalStateException, so that case falls back to downloading after the toast.
        try {
            downloadFragment = new VideoDownloadFragment();
            VideoDownloadFragment videoDownloadFragment = downloadFragment;
            FragmentManager fragmentManager = getSupportFragmentManager();
            videoDownloadFragment.show(fragmentManager, "video_download_process_from_video_picker");
            VideoDownloader videoDownloader = new VideoDownloader(this, videoUrl);
            videoDownloader.start();
            // The downloader starts before the fragment and callback are attached to it; both are
            // set immediately afterwards on the same thread.
            videoDownloadFragment.downloader = videoDownloader;
            videoDownloadFragment.setCancelable(false);
            videoDownloader.callback = new DownloadCallback(this, videoDownloader);
        } catch (IllegalStateException e) {
            return;
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Children are checked from last to first so the sticker drawn on top takes the touch.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.stickerTouched = false;
            // Converts the raw event position into the sticker container's coordinates by
            // subtracting the container's offsets, which is the space the hit tests use.
            int x = (((int) motionEvent.getX()) - ViewUtils.getOffsetX(this.stickerContainer));
            int y = (((int) motionEvent.getY()) - ViewUtils.getOffsetY(this.stickerContainer));
            for (int i = this.stickerContainer.getChildCount() - 1; i >= 0; i--) {
                try {
                    if (this.stickerContainer.getChildAt(i) instanceof StickerView) {
                        StickerView stickerView = (StickerView) this.stickerContainer.getChildAt(i);
                        // The resize, delete, edit and flip handles count only on the focused
                        // sticker. Hitting one only marks the touch as used by a sticker; the
                        // action itself is left to the event passed on to super below.
                        if (stickerView.hitsResize((float) x, (float) y) && stickerView.isFocusable()) {
                            this.stickerTouched = true;
                            break;
                        }
                        if (stickerView.hitsDelete((float) x, (float) y) && stickerView.isFocusable()) {
                            this.stickerTouched = true;
                            break;
                        }
                        if (stickerView.hitsEdit((float) x, (float) y) && stickerView.isFocusable()) {
                            this.stickerTouched = true;
                            // Edit mode is switched on only for stickers with non-empty text, so
                            // image stickers ignore the edit handle.
                            if (!stickerView.getText().equals("")) {
                                stickerView.setEdit(true);
                            }
                            break;
                        } else {
                            if (stickerView.hitsFlip((float) x, (float) y) && stickerView.isFocusable()) {
                                this.stickerTouched = true;
                                break;
                            }
                            // A press on the body of an unfocused sticker moves focus to it. The
                            // previously selected sticker is first reset to originalBitmap, which
                            // drops any filter not yet applied with the apply button.
                            if (stickerView.getContentRect().contains((float) x, (float) y)) {
                                this.stickerTouched = true;
                                if (!stickerView.isFocusable()) {
                                    clearStickerFocus();
                                    if (Activity_Create_Video.originalBitmap != null && this.selectedSticker != null) {
                                        this.selectedSticker.setFilteredBitmap(Activity_Create_Video.originalBitmap);
                                        clearStickerFocus();
                                    }
                                    this.selectedSticker = stickerView;
                                    stickerView.setCallBackListner(new StickerCallback() {});
                                    // The new sticker's bitmap becomes both the restore point and
                                    // the image the filters run on.
                                    Bitmap stickerBitmap = this.selectedSticker.bitmap;
                                    if (stickerBitmap != null) {
                                        originalBitmap = stickerBitmap;
                                        gpuImageView.setImage(stickerBitmap);
                                    }
                                    stickerView.setFocusable(true);
                                    this.effectPanel.setVisibility(View.VISIBLE);
                                    // bringToFront moves the sticker to the last child position,
                                    // so the reverse scan finds it first on later touches.
                                    stickerView.bringToFront();
                                }
                                // A second tap within 300 ms opens the sticker for editing
                                if (this.doubleTapPending && System.currentTimeMillis() - this.lastTapTime <= 300) {
                                    this.doubleTapPending = false;
                                    if (!stickerView.getText().equals("")) {
                                        stickerView.setEdit(true);
                                    }
                                } else {
                                    this.doubleTapPending = true;
                                    this.lastTapTime = System.currentTimeMillis();
                                }
                                // Only the topmost sticker under the press is handled.
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.i("Photos to Collage", e.getMessage());
                }
            }
        }
        // Releasing over the video area, including 200 px below it, without touching a sticker
        // clears focus.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            Rect rect = new Rect(0, this.videoView.getTop() + this.topContainer.getTop(), this.videoView.getRight() + this.topContainer.getRight(), this.videoView.getBottom() + this.topContainer.getBottom() + 200);
            if (!this.stickerTouched && rect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                clearStickerFocus();
            }
        }
        // An exception thrown by a child while handling the event is swallowed and reported as not
        // consumed.
        try {
            return super.dispatchTouchEvent(motionEvent);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        MediaItem mediaItem;
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled result is ignored, which keeps the current video, sticker and music.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // Request 101 is the music picker. The picked item's title is parsed as a Uri, and any
            // earlier player is released before the new looping player replaces it.
            if (requestCode == 101) {
                this.appData.musicChosen = true;
                mediaItem = this.appData.selectedMusic;
                if (mediaItem != null) {
                    if (this.musicPlayer != null) {
                        this.musicPlayer.release();
                    }
                    this.musicPlayer = MediaPlayer.create(this, Uri.parse(mediaItem.title));
                    this.musicPlayer.setLooping(true);
                    try {
                        // Exceptions from prepare are only logged, so the player created just
                        // before stays assigned.
                        this.musicPlayer.prepare();
                    } catch (IllegalStateException | IOException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            // A new background video reads the same extras as onCreate. fileName and the
            // downloader's static file name must be updated before prepareVideo, because it looks
            // for the local file by that name.
            if (requestCode == this.videoRequestCode && resultCode == RESULT_OK) {
                if (intent != null) {
                    GlobalAppData.pickTemplateForResult = false;
                    this.videoMedium = intent.getExtras().getString("video_medium");
                    this.videoWidthMedium = intent.getIntExtra("video_width_medium", 1280);
                    this.videoHeightMedium = intent.getIntExtra("video_height_medium", 720);
                    intent.getIntExtra("video_size_medium", 3476578);
                    this.fileName = intent.getExtras().getString("File_Name");
                    VideoDownloader.fileName = this.fileName;
                    File outputDirectory = StorageUtils.getOutputDirectory(this);
                    if (!outputDirectory.exists()) {
                        outputDirectory.mkdirs();
                    }
                    prepareVideo(this.videoMedium);
                }
            }
            // The cut-out result resets the focused sticker and adds originalBitmap as a new
            // sticker, also loading it into the GPU view.
            if (requestCode == StickerView.REQUEST_CUT_OUT && resultCode == RESULT_OK && intent != null) {
                if (this.selectedSticker != null) {
                    this.selectedSticker.reset();
                }
                if (originalBitmap != null) {
                    addSticker(originalBitmap);
                    if (gpuImageView != null) {
                        gpuImageView.setImage(originalBitmap);
                    }
                }
            }
            // The photo-picker path shows a blocking progress dialog before decoding and
            // segmenting. Each exit below dismisses it: success, empty result, failure, or a
            // bitmap that failed to decode.
            if (requestCode == this.cutoutRequestCode && resultCode == RESULT_OK && intent != null) {
                this.progressDialog = new Dialog(this, R.style.AlertDialogDanger);
                this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.progressDialog.setCancelable(false);
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.setContentView(R.layout.cutcut_progressview);
                this.progressDialog.show();
                selectedPath = intent.getStringExtra("imgUrl");
                cutoutUri = Uri.fromFile(new File(selectedPath));
                this.dialogAdContainer = this.progressDialog.findViewById(R.id.nativeAds);
                try {
                    if (GlobalAppData.isNetworkAvailable(this.getApplicationContext())) {
                        this.dialogAdHelper.loadNativeAd(this, this.dialogAdContainer);
                    }
                } catch (Exception e) {
                }
                if (cutoutUri != null) {
                    final Uri tmpCutoutUri = cutoutUri;
                    // The preview's parent is measured once; if it has not been laid out yet, the
                    // cached size is zero.
                    if (maxWidth == null) {
                        maxWidth = ((View) previewPane.getParent()).getWidth();
                    }
                    final Integer width = maxWidth;
                    if (maxHeight == null) {
                        maxHeight = ((View) previewPane.getParent()).getHeight();
                    }
                    final Integer height = maxHeight;
                    Log.i("Activity_Create_Video", "height " + height + ", width " + width);
                    Pair<Integer, Integer> minSize = new Pair<>(width, height);
                    // The image is decoded to about twice the preview's size, for example 1080×900
                    // for a 540×450 parent.
                    cutoutBitmap = BitmapLoader.decodeScaled(this, tmpCutoutUri, minSize.first * 2, minSize.second * 2);
                    if (cutoutBitmap != null) {
                        Log.i("Activity_Create_Video", "width " + cutoutBitmap.getWidth() + ", height " + cutoutBitmap.getHeight());
                    }
                    previewPane.setImageBitmap(cutoutBitmap);
                }
                // Builds the segmentation setting with the given analyzer type and exact mode
                // switched on.
                MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory().setAnalyzerType(0).setExact(true).create();
                // Any analyzer from an earlier pick is stopped before a new one is created.
                stopSegmentation();
                segmentationAnalyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
                if (cutoutBitmap != null) {
                    MLFrame frame = new MLFrame.Creator().setBitmap(cutoutBitmap).create();
                    Task<MLImageSegmentation> analysisTask = segmentationAnalyzer.asyncAnalyseFrame(frame);
                    analysisTask.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                        @Override
                        public void onSuccess(MLImageSegmentation segmentation) {
                            // The whole foreground is stored first, then replaced by the cropped
                            // version below.
                            if (segmentation != null && segmentation.getForeground() != null) {
                                Bitmap foreground = segmentation.getForeground();
                                MainActivity.foregroundBitmap = foreground;
                                // Bounding box of the non-transparent pixels
                                int left = foreground.getWidth();
                                int top = foreground.getHeight();
                                int right = 0;
                                int bottom = 0;
                                for (int px = 0; px < foreground.getWidth(); px++) {
                                    for (int py = 0; py < foreground.getHeight(); py++) {
                                        // The whole ARGB value is compared with 0, so only pixels
                                        // that are fully zero are treated as empty. Each pixel is
                                        // read through getPixel, one call per pixel.
                                        if (foreground.getPixel(px, py) != 0) {
                                            if (top > py) {
                                                top = py;
                                            }
                                            if (bottom < py) {
                                                bottom = py;
                                            }
                                            if (left > px) {
                                                left = px;
                                            }
                                            if (right < px) {
                                                right = px;
                                            }
                                        }
                                    }
                                }
                                // Right and bottom hold inclusive indices, so the box is one
                                // wider and taller than their differences; a box from 10 to 19
                                // gives a width of 10.
                                int croppedWidth = right - left + 1;
                                int croppedHeight = bottom - top + 1;
                                // With no opaque pixels the width and height are negative and
                                // the uncropped foreground is kept.
                                MainActivity.foregroundBitmap = croppedWidth > 0 && croppedHeight > 0
                                        ? Bitmap.createBitmap(foreground, left, top, croppedWidth, croppedHeight) : foreground;
                                // The dialog may already be gone, for example if the activity was
                                // recreated, so it is checked before dismissing.
                                Dialog dialog = Activity_Create_Video.this.progressDialog;
                                if (dialog != null && dialog.isShowing()) {
                                    Activity_Create_Video.this.progressDialog.dismiss();
                                }
                                // The cropped foreground becomes a new sticker over the video.
                                Bitmap mainBitmap = MainActivity.foregroundBitmap;
                                if (mainBitmap != null) {
                                    Activity_Create_Video.this.addSticker(mainBitmap);
                                } else {
                                    Toast.makeText(Activity_Create_Video.this.getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Dialog dialog = Activity_Create_Video.this.progressDialog;
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Toast.makeText(Activity_Create_Video.this.getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    analysisTask.addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Dialog dialog = Activity_Create_Video.this.progressDialog;
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Toast.makeText(Activity_Create_Video.this.getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // Decoding returned no bitmap, so no analysis runs and the user is asked to
                    // pick again.
                    this.progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Back relaunches this same activity, with the extras it was started with, instead of
        // returning to the previous screen.
        startActivity(new Intent(getApplicationContext(), Activity_Create_Video.class).putExtras(getIntent()));
        finish();
    }

    /**
     * Only the export button and a tap on the empty sticker area are handled; the tap only clears
     * focus.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.export) {
            if (id == R.id.pcpe_editor_rel_stickerview) {
                clearStickerFocus();
                return;
            }
            return;
        }
        // Focus is cleared before the container is drawn into the bitmap.
        clearStickerFocus();
        try {
            RelativeLayout relativeLayout = findViewById(R.id.pcpe_editor_main_btm);
            int width = relativeLayout.getWidth();
            int height = relativeLayout.getHeight();
            // Uses the container's laid-out size; if the container is not laid out yet, a zero
            // size makes createBitmap throw, the exception is swallowed and nothing is exported.
            Bitmap viewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            relativeLayout.draw(new Canvas(viewBitmap));
            exportBitmap = viewBitmap;
            // Stretched to the video's size without keeping the aspect ratio: a 1080×1080
            // container becomes 1280×720 with the default extras. Filtering is off, so pixels are
            // not smoothed when scaled.
            exportBitmap = Bitmap.createScaledBitmap(viewBitmap, this.videoWidthMedium, this.videoHeightMedium, false);
            if (exportBitmap != null) {
                Intent intent = new Intent(getApplicationContext(), Activity_Progress.class);
                intent.putExtra("currentVideoPath", this.currentVideoPath);
                // The extra keys must match what Activity_Progress reads, including "toatalSecond"
                // as spelled; the video path extra is sent as null.
                intent.putExtra("toatalSecond", this.videoDuration);
                intent.putExtra("videoPath", (String) null);
                startActivity(intent);
                finish();
                return;
            }
            Toast.makeText(getApplicationContext(), "Please try again...", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The starting intent must carry extras, because getExtras() is read directly.
        super.onCreate(bundle);
        setContentView(R.layout.activity_create_video);
        this.appData = GlobalAppData.sInstance;
        // Music is off until a track is chosen in this session, so the play button leaves the
        // video's sound on.
        this.appData.musicChosen = false;
        GlobalAppData.creationOpened = false;
        // Creates the ".temp_Cut" folder inside the temp directory if it is missing.
        File file = new File(StorageUtils.getTempDirectory(this), ".temp_Cut");
        String absolutePath = file.getAbsolutePath();
        File folder = new File(absolutePath);
        if (!folder.exists()) {
            File file2 = new File(absolutePath);
            file2.mkdirs();
        }
        this.screenWidth = DisplayUtils.getScreenWidth(this);
        this.displayWidth = DisplayUtils.getScreenWidth(this);
        Intent intent = getIntent();
        selectedPath = intent.getExtras().getString("Selected_Path");
        this.videoMedium = intent.getExtras().getString("video_medium");
        this.videoWidthMedium = intent.getIntExtra("video_width_medium", 1280);
        this.videoHeightMedium = intent.getIntExtra("video_height_medium", 720);
        intent.getIntExtra("video_size_medium", 3476578);
        this.previewPane = findViewById(R.id.previewPane);
        this.effectPanel = findViewById(R.id.photoeffect);
        this.effectPanel.setVisibility(View.INVISIBLE);
        this.adContainer = findViewById(R.id.nativeAds);
        try {
            if (GlobalAppData.isNetworkAvailable(this.getApplicationContext())) {
                this.adHelper.loadNativeAd(this, this.adContainer);
            }
        } catch (Exception e) {
        }
        this.videoFrame = findViewById(R.id.frameLayout2);
        this.videoView = findViewById(R.id.video_view);
        this.topContainer = findViewById(R.id.relative_top);
        this.exportButton = findViewById(R.id.export);
        this.stickerContainer = findViewById(R.id.pcpe_editor_main_btm);
        this.stickerViewContainer = findViewById(R.id.pcpe_editor_rel_stickerview);
        this.imageButton = findViewById(R.id.imagebuttons);
        this.videoButton = findViewById(R.id.videobuttons);
        this.songButton = findViewById(R.id.songbuttons);
        this.playButton = findViewById(R.id.playbuttons);
        gpuImageView = findViewById(R.id.gpuview);
        // A foreground cut out on the previous screen is loaded into the GPU view at once and
        // added as a sticker later in this method.
        if (MainActivity.foregroundBitmap != null) {
            gpuImageView.setImage(MainActivity.foregroundBitmap);
        }
        this.exposureButton = findViewById(R.id.ivchangeexposure);
        this.contrastButton = findViewById(R.id.ivchangecontrast);
        this.sharpenButton = findViewById(R.id.ivchangesharpen);
        this.temperatureButton = findViewById(R.id.ivchangetemperature);
        this.highlightButton = findViewById(R.id.ivchangehighlight);
        this.shadowButton = findViewById(R.id.ivchangeshadow);
        this.cancelFilterButton = findViewById(R.id.cancel_Fillter);
        this.applyFilterButton = findViewById(R.id.Apply_final_filter);
        this.effectNameText = findViewById(R.id.txt_effect_name);
        this.sliderValueText = findViewById(R.id.tvslider);
        this.effectSlider = findViewById(R.id.sbslider);
        this.sliderContainer = findViewById(R.id.rlslider);
        try {
            Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slidersmall_black);
            // thumbSize is assigned inside the call's arguments; it must be set before sliderStep
            // and the tick positions below are computed from it.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), BitmapUtils.scale(thumbBitmap, thumbSize = DisplayUtils.dpToPx(this, 30.0f), thumbSize));
            Bitmap tickBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.slidersmall_black);
            effectSlider.setThumb(bitmapDrawable);
            int tickSize = thumbSize / 3;
            int tickTop = thumbSize + tickSize;
            sliderStartX = screenWidth / 2;
            // Twelve steps span the width minus two thumb widths: 1080 pixels with a 90-pixel
            // thumb gives a step of 75.
            sliderStep = (screenWidth - thumbSize * 2) / 12;
            // Each tick's left edge is offset by half a tick so the tick is centred on its
            // position.
            int tickLeft = thumbSize - tickSize / 2;
            // One tick mark for each of the 13 slider positions
            for (int i = 0; i < 13; i++) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tickSize, tickSize);
                layoutParams.setMargins(tickLeft, tickTop, 0, 0);
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(tickBitmap);
                sliderContainer.addView(imageView);
                tickLeft += sliderStep;
            }
            effectSlider.bringToFront();
            effectSlider.setOnSeekBarChangeListener(new EffectSeekListener(this));
        } catch (Exception e2) {
        }
        // The screen opens in exposure mode with the slider at the current exposure value.
        effectMode = 1;
        updateSlider(exposureValue);
        updateEffectName();
        // Only the exposure button reloads the selected sticker's current bitmap into the GPU view
        // before switching modes; the other effect buttons change only the mode and the slider.
        exposureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedSticker != null && selectedSticker.bitmap != null) {
                    gpuImageView.setImage(selectedSticker.bitmap);
                }
                effectMode = 1;
                updateSlider(exposureValue);
                updateEffectName();
            }
        });
        contrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                effectMode = 2;
                updateSlider(contrastValue);
                updateEffectName();
            }
        });
        sharpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                effectMode = 3;
                updateSlider(sharpenValue);
                updateEffectName();
            }
        });
        highlightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                effectMode = 4;
                updateSlider(highlightValue);
                updateEffectName();
            }
        });
        shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                effectMode = 5;
                updateSlider(shadowValue);
                updateEffectName();
            }
        });
        temperatureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                effectMode = 6;
                updateSlider(temperatureValue);
                updateEffectName();
            }
        });
        // Cancel puts the unfiltered bitmap back on the sticker and removes focus; the slider
        // values stay as they were.
        cancelFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Activity_Create_Video.originalBitmap != null && Activity_Create_Video.this.selectedSticker != null) {
                    Activity_Create_Video.this.selectedSticker.setFilteredBitmap(Activity_Create_Video.originalBitmap);
                    clearStickerFocus();
                }
            }
        });
        // Apply keeps the filtered bitmap by dropping the selection. With no selected sticker, the
        // next focus change in dispatchTouchEvent has nothing to restore.
        applyFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedSticker = null;
                clearStickerFocus();
            }
        });
        stickerViewContainer.setOnClickListener(this);
        exportButton.setOnClickListener(this);
        // The file name must be set before prepareVideo, which looks in the output directory for a
        // file with that name.
        fileName = intent.getExtras().getString("File_Name");
        VideoDownloader.fileName = fileName;
        File outputDirectory = StorageUtils.getOutputDirectory(this);
        if (!outputDirectory.exists()) {
            outputDirectory.mkdirs();
        }
        prepareVideo(videoMedium);
        Bitmap mainBitmap = MainActivity.foregroundBitmap;
        if (mainBitmap != null) {
            addSticker(mainBitmap);
        }
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearStickerFocus();
                Intent intent = new Intent(Activity_Create_Video.this, PhotoSelectionActivity.class);
                startActivityForResult(intent, Activity_Create_Video.this.cutoutRequestCode);
            }
        });
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearStickerFocus();
                // Sets the shared flag that the video-picker result in onActivityResult clears.
                GlobalAppData.pickTemplateForResult = true;
                if (GlobalAppData.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(Activity_Create_Video.this, MainActivity.class);
                    startActivityForResult(intent, videoRequestCode);
                    return;
                }
                Toast.makeText(Activity_Create_Video.this, Activity_Create_Video.this.getResources().getString(R.string.internet_warning1), Toast.LENGTH_SHORT).show();
            }
        });
        songButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearStickerFocus();
                Intent intent = new Intent(Activity_Create_Video.this, MusicSelectionActivity.class);
                startActivityForResult(intent, 101);
            }
        });
        // Restarts the video from the beginning. When music has been chosen, the video's own
        // player is muted and the music starts if it is not already playing.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearStickerFocus();
                if (currentVideoPath != null) {
                    videoView.seekTo(0);
                    videoView.start();
                    if (appData.musicChosen) {
                        if (videoPlayer != null) {
                            videoPlayer.setVolume(0.0f, 0.0f);
                        }
                        if (musicPlayer != null && !musicPlayer.isPlaying()) {
                            musicPlayer.start();
                        }
                    }
                    if (videoPlayer != null && !videoPlayer.isPlaying()) {
                        videoPlayer.start();
                    }
                    if (videoView != null && !videoView.isPlaying()) {
                        videoView.start();
                    }
                }
            }
        });
        // With the default values every effect is neutral, so this sets the empty filter.
        applyFilters();
    }

    /**
     * Pauses the video and the video's player, and pauses the music only when a track was chosen
     * in this session.
     */
    @Override
    public final void onPause() {
        VideoView videoView = this.videoView;
        if (videoView != null && videoView.isPlaying()) {
            this.videoView.pause();
        }
        MediaPlayer videoPlayer = this.videoPlayer;
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            this.videoPlayer.pause();
        }
        if (this.appData.musicChosen) {
            MediaPlayer musicPlayer = this.musicPlayer;
            if (musicPlayer != null && musicPlayer.isPlaying()) {
                this.musicPlayer.pause();
            }
        }
        super.onPause();
    }

    /**
     * Stops the current analyzer and ignores an IOException from stop. The field is not cleared,
     * so a later call stops the same analyzer again.
     */
    public final void stopSegmentation() {
        if (segmentationAnalyzer != null) {
            try {
                segmentationAnalyzer.stop();
            } catch (IOException e) {
            }
        }
    }

    @Override
    public final void onDestroy() {
        // The music player and the last analyzer are released with the screen.
        if (this.musicPlayer != null) {
            this.musicPlayer.release();
            this.musicPlayer = null;
        }
        stopSegmentation();
        super.onDestroy();
    }

    /**
     * Only the music resumes on restart; the video stays paused until the play button is pressed.
     */
    @Override
    public final void onRestart() {
        super.onRestart();
        MediaPlayer musicPlayer = this.musicPlayer;
        if (musicPlayer != null && !musicPlayer.isPlaying()) {
            this.musicPlayer.start();
        }
    }

    /**
     * The cutout Uri is always written, even when null. The two sizes are written only once they
     * have been measured.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putParcelable("KEY_CUTCUT_URI", cutoutUri);
        Integer num = maxWidth;
        if (num != null) {
            bundle.putInt("KEY_CUTCUT_MAX_WIDTH", num);
        }
        num = maxHeight;
        if (num != null) {
            bundle.putInt("KEY_CUTCUT_MAX_HEIGHT", num);
        }
    }
}
