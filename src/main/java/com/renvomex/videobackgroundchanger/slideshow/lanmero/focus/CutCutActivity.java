/*
 * Lets the user cut a subject out of a photo by brushing over a zoomable image, then hands the
 * cropped result back to the video editor. Touches on touchImageView are mapped from screen to
 * bitmap coordinates and drawn as one path onto workingBitmap through drawCanvas. In erase mode
 * the path paints transparency; in pattern mode it paints maskBitmap through a shader. Fully
 * transparent pixels can be tinted with the mask colour at a marker alpha, which clearMaskedPixels
 * and getResultBitmap strip again. Each committed stroke pushes a copy of workingBitmap onto a
 * bounded undo stack and empties the redo stack. originalBitmap, maskBitmap and loadingDialog must
 * be set before initEditor runs, and SaveImageTask crops the result to its opaque area and passes
 * it on through a static field.
 */
package com.renvomex.videobackgroundchanger.slideshow.lanmero.focus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdHelper;

import common.BaseActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.renvomex.videobackgroundchanger.slideshow.R;
import com.renvomex.videobackgroundchanger.slideshow.activity.Activity_Create_Video;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;

import lanmero.controls.BrushModeClickListener;
import lanmero.controls.BrushSizeSeekListener;
import lanmero.controls.CanvasTouchListener;
import lanmero.controls.ImageLoader;
import lanmero.controls.ManualModeClickListener;
import lanmero.controls.ProcessingDialog;
import lanmero.controls.RedoClickListener;
import lanmero.controls.ResetModeClickListener;
import lanmero.controls.RestoreModeClickListener;
import lanmero.controls.UndoClickListener;
import lanmero.controls.ZoomSeekListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

public class CutCutActivity extends BaseActivity {

    /**
     * When mode equals this value, TouchDrawListener consumes every event and does nothing;
     * currentTool is also reset to it at the end of each stroke.
     */
    public static final int MODE_NONE = 0;

    /* Controls */
    public Paint outlinePaint;
    public View transparentBg, backButton, saveButton, showOriginalButton, undoButton, redoButton, recyclerContainer;
    public TextView brushSizeText;
    public SeekBar brushSizeSeekBar, offsetSeekBar;

    public TouchImageView touchImageView;
    public Point screenSize;

    /**
     * Source photo; initEditor copies it into workingBitmap, so strokes never touch it. onDestroy
     * recycles it.
     */
    public Bitmap originalBitmap;
    /**
     * workingBitmap is the mutable target of drawCanvas and the bitmap shown in touchImageView.
     * maskBitmap must have the same size, because its pixels are read with workingBitmap's row
     * width and used as an unscaled shader over the same canvas.
     */
    public Bitmap workingBitmap, maskBitmap;
    public Canvas drawCanvas;

    /**
     * The mode values used by the touch code are eraseMode 1, patternMode 3, zoomMode 4 and
     * defaultMode 5. With mode 5 a drag still moves the cursor and starts a path, but 5 matches
     * none of the draw checks, so nothing is painted.
     */
    public int mode, defaultMode = 5;
    /**
     * Range limits for updateBrushSize: erase and pattern widths start at minBrushSize, and
     * zoom-mode widths run from minZoomBrush up to maxZoomBrush.
     */
    public float density = 1.0F, maxBrushSize = 180.0F, maxZoomBrush = 140.0F;
    public int brushSize = 10, eraseMode = 1, zoomMode = 4;
    public int maxOffset = 100;
    public int minOffset = 1;
    public float minBrushSize = 50.0F, minZoomBrush = 60.0F;
    public int brushSizeLimit = 30;
    public int currentTool = 1;
    public int toolCount = 6;

    /**
     * Marker alpha: fillMaskedPixels writes it into tinted pixels, and clearMaskedPixels and
     * getResultBitmap zero every pixel that carries it.
     */
    public short alphaThreshold = 150;

    public String imagePath;
    /**
     * Snapshot of maskBitmap taken once in initEditor, indexed as row * width + column, so later
     * changes to maskBitmap are not seen by fillMaskedPixels.
     */
    public int[] maskPixels;

    /**
     * Set during a drag only once a mapped point falls strictly inside workingBitmap; it decides
     * whether ACTION_UP commits an undo snapshot.
     */
    public boolean hasDrawn;
    /**
     * Stroke width in bitmap pixels, fixed at ACTION_DOWN from the on-screen brush width divided
     * by the zoom.
     */
    public int pathStrokeWidth;
    /**
     * Strokes land this many screen pixels above the finger so the finger does not hide them;
     * brushView gets the same offset.
     */
    public int touchYOffset = 80;

    public BrushImageView brushView;
    public Path drawPath;

    public int patternMode = 3;
    public RelativeLayout mainLayout;
    public float brushWidth = 50.0F;
    public float touchX, touchY;
    /**
     * One stroke width is appended per committed stroke. initEditor clears it together with the
     * redo lists.
     */
    public Vector<Integer> brushWidths = new Vector();

    /**
     * Copies of workingBitmap taken after each committed stroke, oldest at index 0. Both stacks
     * own their bitmaps, which clearRedoStack and onDestroy recycle.
     */
    public Stack<Bitmap> undoStack = new Stack();
    public Stack<Bitmap> redoStack = new Stack();

    public Vector<Integer> redoBrushWidths = new Vector();
    public ArrayList<Path> redoPaths = new ArrayList();

    /**
     * Once the undo stack holds this many snapshots, committing a stroke first drops the oldest.
     */
    public int maxUndoSize = 30;
    public TextView undoCountText, redoCountText;


    public FrameLayout nativeAdContainer;
    public final AdHelper nativeAdHelper = new AdHelper(9);
    /* ads */
    public FrameLayout adViewContainer;
    public AdView bannerAdView;
    public Dialog progressDialog;

    public ProcessingDialog loadingDialog;
    public int referenceWidth = 640, referenceHeight = 960;
    public MLImageSegmentationAnalyzer segmentationAnalyzer;

    
    /**
     * Prepares the editor once originalBitmap and maskBitmap are loaded: builds the drawable copy,
     * shows it, caches the mask pixels, resets the stroke history lists and closes the loading
     * dialog that onCreate opened.
     */
    public final void initEditor() {

        Log.d("Imagetest", "orginalWidth : " + originalBitmap.getWidth() + " " + "orginalHeight  " + originalBitmap.getHeight());
        this.drawCanvas = null;
        // A fresh ARGB_8888 bitmap is mutable and has an alpha channel, so erase strokes can write
        // transparency into it.
        this.workingBitmap = Bitmap.createBitmap(this.originalBitmap.getWidth(), this.originalBitmap.getHeight(), Config.ARGB_8888);
        this.drawCanvas = new Canvas(this.workingBitmap);
        this.drawCanvas.drawBitmap(this.originalBitmap, 0.0F, 0.0F, null);
        this.touchImageView.setImageBitmap(this.workingBitmap);
        // Shows the image slightly smaller than fit, centred on its midpoint.
        this.touchImageView.setZoom(0.8999999761581421D, 0.5F, 0.5F);
        // The mask array is sized from maskBitmap, yet fillMaskedPixels indexes it with
        // workingBitmap's width, which is why both bitmaps must match.
        this.maskPixels = new int[this.maskBitmap.getWidth() * this.maskBitmap.getHeight()];
        this.maskBitmap.getPixels(this.maskPixels, 0, this.maskBitmap.getWidth(), 0, 0, this.maskBitmap.getWidth(), this.maskBitmap.getHeight());
        this.brushWidths.clear();
        this.redoPaths.clear();
        this.redoBrushWidths.clear();
        // Panning is switched off so single-finger drags draw; two-finger events are still
        // forwarded to touchImageView by the touch listener.
        this.touchImageView.setPan(false);
        this.brushView.invalidate();
        // Closes the dialog shown in onCreate while the image was loading.
        this.loadingDialog.dismiss();
    }


    /**
     * Scratch sizes shared by the three pixel loops; each loop sets them from workingBitmap before
     * use, and scanWidth always equals imageWidth.
     */
    public int imageWidth, scanWidth, imageHeight, scanHeight;


    // Makes every pixel whose alpha equals the threshold marker fully transparent.
    public final Bitmap clearMaskedPixels() {
        this.imageWidth = this.workingBitmap.getWidth();
        this.imageHeight = this.workingBitmap.getHeight();
        int[] pixel = new int[this.imageWidth * this.workingBitmap.getHeight()];
        this.workingBitmap.getPixels(pixel, 0, this.workingBitmap.getWidth(), 0, 0, this.workingBitmap.getWidth(), this.workingBitmap.getHeight());
        this.scanWidth = this.imageWidth;
        this.scanHeight = this.imageHeight;

        for (int i = 0; i < this.scanHeight; ++i) {

            for (int j = 0; j < this.scanWidth; ++j) {

                int index = i * this.imageWidth + j;
                // Extracts the alpha byte; masking with 255 after the shift discards the sign bits
                // that the arithmetic shift copies in.
                int alpha = pixel[index] >> 24 & 255;

                // For example 0x96336699 has alpha 0x96 = 150 and becomes 0. Any pixel that
                // already had alpha 150 is cleared as well, since only the alpha is compared.
                if (alpha == this.alphaThreshold) {
                    pixel[index] = 0;
                }
            }
        }

        this.workingBitmap.setPixels(pixel, 0, this.imageWidth, 0, 0, this.imageWidth, this.imageHeight);
        this.touchImageView.invalidate();
        return this.workingBitmap;
    }

    
    /**
     * Buttons are disabled and dimmed to 30% opacity when their stack is empty; call this after
     * every push or pop so the counts stay in step.
     */
    public final void updateUndoRedoButtons() {

        if (this.undoStack.size() > 0) {
            this.undoButton.setEnabled(true);
            this.undoButton.setAlpha(1.0F);
        } else {
            this.undoButton.setEnabled(false);
            this.undoButton.setAlpha(0.3F);
        }

        // The count label is left blank rather than showing 0.
        this.undoCountText.setText(this.undoStack.size() > 0 ? String.valueOf(this.undoStack.size()) : "");
        if (this.redoStack.size() > 0) {
            this.redoButton.setEnabled(true);
            this.redoButton.setAlpha(1.0F);
        } else {
            this.redoButton.setEnabled(false);
            this.redoButton.setAlpha(0.3F);
        }

        this.redoCountText.setText(this.redoStack.size() > 0 ? String.valueOf(this.redoStack.size()) : "");
    }

    // Fills fully transparent pixels with the mask colour, marked by the threshold alpha.
    public final void fillMaskedPixels() {
        this.imageWidth = this.workingBitmap.getWidth();
        this.imageHeight = this.workingBitmap.getHeight();
        int[] pixel = new int[this.imageWidth * this.workingBitmap.getHeight()];
        this.workingBitmap.getPixels(pixel, 0, this.workingBitmap.getWidth(), 0, 0, this.workingBitmap.getWidth(), this.workingBitmap.getHeight());
        this.scanWidth = this.imageWidth;
        this.scanHeight = this.imageHeight;

        for (int i = 0; i < this.scanHeight; ++i) {

            for (int j = 0; j < this.scanWidth; ++j) {

                int index = i * this.imageWidth + j;
                int alpha = pixel[index] >> 24 & 255;
                // Colour is taken from the mask pixel at the same position; only its RGB is kept,
                // and the alpha is replaced below.
                int red = this.maskPixels[index] >> 16 & 255;
                int green = this.maskPixels[index] >> 8 & 255;
                int blue = this.maskPixels[index] & 255;

                // Only fully transparent pixels are tinted, so the visible subject is left as it
                // is.
                if (alpha == 0) {
                    // For example, mask pixel 0xFF336699 over a transparent pixel gives
                    // 0x96336699: mask RGB with the marker alpha 150 = 0x96 in the top byte.
                    pixel[index] = red << 16 | green << 8 | blue | this.alphaThreshold << 24;
                }
            }
        }

        this.workingBitmap.setPixels(pixel, 0, this.imageWidth, 0, 0, this.imageWidth, this.imageHeight);
        this.touchImageView.invalidate();
    }


    /**
     * Pops and recycles each redo snapshot, so the bitmaps are freed rather than just dropped from
     * the stack.
     */
    public final void clearRedoStack() {

        while (!this.redoStack.empty()) {
            this.redoStack.pop().recycle();
        }
    }

    /**
     * Maps slider progress to an on-screen brush width. In zoom mode, progress 70 gives (140 - 60)
     * / 140 * 70 + 60 = 100. Otherwise, progress 90 at density 2 gives (180 - 50) / 180 * 90 * 2 +
     * 50 = 180. The cursor radius is half the width.
     */
    public final void updateBrushSize(int progress) {

        if (this.mode == this.zoomMode) {
            this.brushWidth = (this.maxZoomBrush - this.minZoomBrush) / this.maxZoomBrush * (float) progress + this.minZoomBrush;
        } else {
            this.brushWidth = (this.maxBrushSize - this.minBrushSize) / this.maxBrushSize * (float) progress * this.density + this.minBrushSize;
            // brushSize changes only outside zoom mode, so it keeps the last brush progress, which
            // enterEraseMode passes back in.
            this.brushSize = progress;
        }

        this.brushView.radius = this.brushWidth / 2.0F;
        this.brushView.invalidate();
    }

    /**
     * Moves the brush cursor to screen point (x, y); brushView receives the vertical offset so the
     * circle can be drawn where the stroke lands.
     */
    public final void updateBrushCursor(float x, float y) {

        this.brushView.offset = this.touchYOffset;
        this.brushView.centerX = x;
        this.brushView.centerY = y;
        this.brushView.radius = this.brushWidth / 2.0F;
        this.brushView.invalidate();
    }

    /**
     * Turns touches into strokes on workingBitmap. ACTION_DOWN starts drawPath, each ACTION_MOVE
     * extends the path and repaints all of it, and ACTION_UP commits a snapshot. currentTool is
     * the tool of the current gesture, and mode picks the paint.
     */
    public final class TouchDrawListener implements View.OnTouchListener {

        public boolean onTouch(View view, MotionEvent event) {

            if (mode == MODE_NONE) {
                return true;
            }

            int action = event.getAction();

            // With two or more fingers the event goes to touchImageView for zooming, and
            // currentTool 0 stops the following move events from drawing.
            if (event.getPointerCount() != 1) {
                CutCutActivity.this.touchImageView.onTouchEvent(event);
                CutCutActivity.this.currentTool = 0;
                CutCutActivity.this.brushView.setMODE(CutCutActivity.this.currentTool);
            } else if (action == MotionEvent.ACTION_DOWN) {

                CutCutActivity.this.hasDrawn = false;
                CutCutActivity.this.touchImageView.onTouchEvent(event);
                CutCutActivity.this.currentTool = CutCutActivity.this.mode;
                float touchX = event.getX();
                float touchY = event.getY();
                float scale = CutCutActivity.this.touchImageView.getCurrentZoom();
                // Screen to bitmap mapping: touch (300, 500) with offset 80, translation (20, 40)
                // and zoom 2 gives ((300 - 20) / 2, (420 - 40) / 2) = (140, 190).
                touchY -= (float) CutCutActivity.this.touchYOffset;

                // A new stroke ends the redo history of paths and widths.
                if (CutCutActivity.this.redoPaths.size() > 0) {
                    CutCutActivity.this.redoPaths.clear();
                    CutCutActivity.this.redoBrushWidths.clear();
                }

                PointF point = CutCutActivity.this.touchImageView.getTransForm();
                CutCutActivity.this.drawPath.moveTo((int) (float) ((touchX - point.x) / (double) scale), (int) (float) ((touchY - point.y) / (double) scale));
                // Divides by zoom so the stroke looks as wide as the cursor: brush width 100 at
                // zoom 2 gives a 50-pixel stroke in the bitmap.
                CutCutActivity.this.pathStrokeWidth = (int) (CutCutActivity.this.brushWidth / scale);
                CutCutActivity.this.updateBrushCursor(event.getX(), event.getY());
            } else if (action == MotionEvent.ACTION_MOVE) {

                CutCutActivity.this.touchX = event.getX();
                CutCutActivity.this.touchY = event.getY();
                CutCutActivity.this.updateBrushCursor(CutCutActivity.this.touchX, CutCutActivity.this.touchY);

                if (CutCutActivity.this.currentTool == CutCutActivity.this.eraseMode ||
                        CutCutActivity.this.currentTool == CutCutActivity.this.patternMode || CutCutActivity.this.currentTool == CutCutActivity.this.zoomMode) {

                    Bitmap layer = CutCutActivity.this.workingBitmap;
                    float x = CutCutActivity.this.touchX;
                    float y = CutCutActivity.this.touchY;
                    float zoom = CutCutActivity.this.touchImageView.getCurrentZoom();
                    y -= CutCutActivity.this.touchYOffset;
                    PointF point = CutCutActivity.this.touchImageView.getTransForm();
                    int scaledX = (int) (float) ((x - point.x) / (double) zoom);
                    int scaledY = (int) (float) ((y - point.y) / (double) zoom);
                    // Points on or beyond the edge, including x or y equal to 0, never mark the
                    // stroke as drawn, so a drag entirely outside the image commits no snapshot.
                    if (!CutCutActivity.this.hasDrawn && scaledX > 0 && scaledX < layer.getWidth() && scaledY > 0 && scaledY < layer.getHeight()) {
                        CutCutActivity.this.hasDrawn = true;
                    }

                    // In zoom mode a drag only moves the cursor; the path is neither extended nor
                    // painted.
                    if (CutCutActivity.this.currentTool != CutCutActivity.this.zoomMode) {
                        CutCutActivity.this.drawPath.lineTo(scaledX, scaledY);
                    }

                    if (CutCutActivity.this.currentTool != CutCutActivity.this.zoomMode) {
                        // The whole path since ACTION_DOWN is redrawn on every move. This gives
                        // the same result as drawing once, because each paint writes fixed values.
                        if (CutCutActivity.this.mode == CutCutActivity.this.eraseMode) {
                            Paint paint = new Paint();
                            paint.setStrokeWidth((float) CutCutActivity.this.pathStrokeWidth);
                            paint.setColor(Color.TRANSPARENT);
                            paint.setStyle(Style.STROKE);
                            paint.setAntiAlias(true);
                            paint.setStrokeJoin(Join.ROUND);
                            paint.setStrokeCap(Cap.ROUND);
                            // SRC mode with a transparent colour replaces the pixels under the
                            // stroke with transparency instead of blending over them.
                            paint.setXfermode(new PorterDuffXfermode(Mode.SRC));
                            CutCutActivity.this.drawCanvas.drawPath(CutCutActivity.this.drawPath, paint);
                        } else if (CutCutActivity.this.mode == CutCutActivity.this.patternMode) {
                            Paint paint = new Paint();
                            paint.setStrokeWidth((float) CutCutActivity.this.pathStrokeWidth);
                            paint.setColor(Color.WHITE);
                            paint.setStyle(Style.STROKE);
                            paint.setAntiAlias(true);
                            paint.setStrokeJoin(Join.ROUND);
                            paint.setStrokeCap(Cap.ROUND);
                            // The shader overrides the white colour, so the stroke copies
                            // maskBitmap's pixels at the same positions back onto the canvas.
                            paint.setShader(new BitmapShader(CutCutActivity.this.maskBitmap, TileMode.REPEAT, TileMode.REPEAT));
                            CutCutActivity.this.drawCanvas.drawPath(CutCutActivity.this.drawPath, paint);
                        }
                    }
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {

                CutCutActivity.this.currentTool = CutCutActivity.this.defaultMode;
                if (CutCutActivity.this.hasDrawn) {
                    // Stack extends Vector, so index 0 is the oldest snapshot at the bottom.
                    if (CutCutActivity.this.undoStack.size() >= CutCutActivity.this.maxUndoSize) {
                        CutCutActivity.this.undoStack.remove(0);
                    }

                    CutCutActivity.this.brushWidths.add(CutCutActivity.this.pathStrokeWidth);
                    CutCutActivity.this.drawPath = new Path();
                    // The snapshot is taken after the stroke, so the top of the undo stack is the
                    // current image.
                    CutCutActivity.this.undoStack.push(CutCutActivity.this.workingBitmap.copy(CutCutActivity.this.workingBitmap.getConfig(), true));
                    CutCutActivity.this.clearRedoStack();
                    CutCutActivity.this.updateUndoRedoButtons();
                }

                CutCutActivity.this.brushView.setMODE(CutCutActivity.this.mode);
                // Resetting to MODE_NONE means a stray move without a new ACTION_DOWN paints
                // nothing.
                CutCutActivity.this.currentTool = MODE_NONE;
            }

            // Every event is consumed, so touchImageView only sees the events forwarded to it
            // above.
            return true;
        }
    }

    /**
     * Wires up the views and listeners, shows the loading dialog and starts the image load on a
     * worker thread. The editor becomes usable only after initEditor.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutcut);

        this.mainLayout = this.findViewById(R.id.mainLayout);
        this.imagePath = this.getIntent().getStringExtra("path");

        this.redoButton = this.findViewById(R.id.btn_redo);
        this.undoButton = this.findViewById(R.id.btn_undo);
        this.redoCountText = this.findViewById(R.id.tv_redo);
        this.undoCountText = this.findViewById(R.id.tv_undo);

        this.saveButton = this.findViewById(R.id.btn_save);
        this.showOriginalButton = this.findViewById(R.id.show_original_btn);


        // Any failure during ad setup is printed and ignored, so the editor still opens without a
        // banner.
        try {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {

                }
            });
            List<String> devices = new ArrayList<>();
            // An empty test device list is passed, so no device is marked as a test device.
            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(devices).build();
            MobileAds.setRequestConfiguration(configuration);
            adViewContainer = findViewById(R.id.ad_view_container);


            // Posting defers the banner setup until the container has been laid out, so its width
            // is normally known.
            adViewContainer.post(new Runnable() {
                @Override
                public void run() {
                    bannerAdView = new AdView(CutCutActivity.this);
                    bannerAdView.setAdUnitId(getResources().getString(R.string.ads_banners));
                    adViewContainer.removeAllViews();
                    adViewContainer.addView(bannerAdView);
                    Display display = getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    float density = outMetrics.density;
                    float adWidthPixels = adViewContainer.getWidth();
                    // If the ad hasn't been laid out, default to the full screen width.
                    if (adWidthPixels == 0) {
                        adWidthPixels = outMetrics.widthPixels;
                    }
                    // The adaptive banner wants its width in dp: a 1080-pixel container at density
                    // 2.75 gives 392 dp.
                    int adWidth = (int) (adWidthPixels / density);
                    AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(CutCutActivity.this, adWidth);
                    bannerAdView.setAdSize(adSize);
                    AdRequest.Builder builder = new AdRequest.Builder();

                    // Create an ad request.
                    AdRequest adRequest = builder.build();

                    // Start loading the ad in the background.
                    bannerAdView.loadAd(adRequest);


                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        this.density = this.getResources().getDisplayMetrics().density;
        // Scales the default brush progress by density: 10 at density 3 becomes 30.
        this.brushSize = (int) (this.brushSize * this.density);

        this.recyclerContainer = this.findViewById(R.id.recycler_container);
        this.transparentBg = this.findViewById(R.id.transparent_bg);
        // Setting a click listener makes the view clickable, so it absorbs taps that would
        // otherwise reach the views beneath it.
        this.transparentBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        this.backButton = this.findViewById(R.id.back_button);
        // Tapping the back button does nothing; leaving goes through onBackPressed.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        this.drawPath = new Path();
        this.getWindowManager().getDefaultDisplay().getSize(this.screenSize = new Point());

        // Stays open until initEditor dismisses it.
        this.loadingDialog = new ProcessingDialog(this);
        loadingDialog.show();
        this.touchImageView = this.findViewById(R.id.touchImageview);
        this.brushView = this.findViewById(R.id.brushView);
        this.touchImageView.setOnTouchListener(new TouchDrawListener());
        this.brushSizeText = this.findViewById(R.id.brushsize_or_threshold);

        this.undoButton.setOnClickListener(new UndoClickListener(this));
        this.redoButton.setOnClickListener(new RedoClickListener(this));
        this.saveButton.setOnClickListener(new SaveClickListener(this));

        this.touchImageView.setOnTouchListener(new TouchDrawListener());
        this.brushSizeSeekBar = this.findViewById(R.id.seekbar);
        this.brushSizeSeekBar.setOnSeekBarChangeListener(new ZoomSeekListener(this));

        this.offsetSeekBar = this.findViewById(R.id.seekbarOffset);
        this.offsetSeekBar.setOnSeekBarChangeListener(new BrushSizeSeekListener(this));
        this.showOriginalButton.setOnTouchListener(new CanvasTouchListener(this));
        this.offsetSeekBar.setProgress(80);
        // Runs before mode is set below, while mode is still 0, so the non-zoom formula applies:
        // progress 30 at density 3 gives 130 / 180 * 30 * 3 + 50 = 115.
        this.updateBrushSize(this.brushSize);
        this.brushSizeSeekBar.setProgress(this.brushSize);
        this.brushSizeText.setText("Threshold \n color");
        this.brushView.setMODE(this.defaultMode);
        this.mode = this.defaultMode;
        // The image is loaded off the main thread while the loading dialog blocks interaction.
        new Thread(new ImageLoader(this)).start();
        // Starts the brush cursor at the centre of the screen.
        this.updateBrushCursor((float) (this.screenSize.x / 2), (float) (this.screenSize.y / 2));

        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(this);
        RecyclerView recyclerView = this.findViewById(R.id.recycler_view_color_picker);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(colorPickerAdapter);
        colorPickerAdapter.colorPickListener = new ColorPickListener(this);

        this.findViewById(R.id.lin_Erase).setOnClickListener(new BrushModeClickListener(this));
        this.findViewById(R.id.lin_Restore).setOnClickListener(new RestoreModeClickListener(this));
        this.findViewById(R.id.lin_Zoom).setOnClickListener(new ManualModeClickListener(this));
        this.findViewById(R.id.lin_Background).setOnClickListener(new ResetModeClickListener(this));


        // Outline paint, stroked with round joins and caps and blended by multiplying; it uses the
        // int value of Menu.CATEGORY_MASK as its colour.
        this.outlinePaint = new Paint();
        this.outlinePaint.setXfermode(new PorterDuffXfermode(Mode.MULTIPLY));
        this.outlinePaint.setColor(android.view.Menu.CATEGORY_MASK);
        this.outlinePaint.setStyle(Style.STROKE);
        this.outlinePaint.setAntiAlias(true);
        this.outlinePaint.setStrokeJoin(Join.ROUND);
        this.outlinePaint.setStrokeCap(Cap.ROUND);

    }

    /**
     * Saves the cut: shows a blocking dialog, computes the cropped result off the main thread,
     * then returns to the caller.
     */
    public final class SaveImageTask extends AsyncTask<String, String, String> {
        public String errorMessage = "Exception Caught";

        /**
         * Runs on the main thread before the background work. The dialog cannot be cancelled, so
         * the user waits for the result.
         */
        public void onPreExecute() {
            CutCutActivity.this.progressDialog = new Dialog(CutCutActivity.this, R.style.AlertDialogDanger);
            CutCutActivity.this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            CutCutActivity.this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            CutCutActivity.this.progressDialog.setCancelable(false);
            CutCutActivity.this.progressDialog.setCanceledOnTouchOutside(false);
            CutCutActivity.this.progressDialog.setContentView(R.layout.cutcut_progressview);
            ((TextView) CutCutActivity.this.progressDialog.findViewById(R.id.title)).setText("Apply Cut Photo");
            CutCutActivity.this.progressDialog.show();
            nativeAdContainer = findViewById(R.id.nativeAds);

            // The native ad loads only when a network is available; any failure is ignored so
            // saving goes on.
            try {
                if (GlobalAppData.isNetworkAvailable(getApplicationContext())) {
                    nativeAdHelper.loadNativeAd(CutCutActivity.this, nativeAdContainer);
                }
            } catch (Exception e) {

            }
        }

        /**
         * Crops the result to the smallest box holding every pixel whose ARGB value is not 0. For
         * example, content only at (10, 20) and (49, 79) gives a box of 40 by 60 starting at (10,
         * 20).
         */
        public String doInBackground(String... strArr) {

            try {
                Bitmap saveBitmap = CutCutActivity.this.getResultBitmap();
                // Bounding box of the non-transparent pixels: minX, minY, maxX, maxY.
                int[] point = new int[]{saveBitmap.getWidth(), saveBitmap.getHeight(), 0, 0};

                // The scan runs column by column through getPixel, which calls once per pixel on
                // the bitmap from getResultBitmap.
                for (int i = 0; i < saveBitmap.getWidth(); i++) {

                    for (int j = 0; j < saveBitmap.getHeight(); j++) {

                        if (saveBitmap.getPixel(i, j) != 0) {

                            if (point[1] > j) {
                                point[1] = j;
                            }

                            if (point[3] < j) {
                                point[3] = j;
                            }

                            if (point[0] > i) {
                                point[0] = i;
                            }

                            if (point[2] < i) {
                                point[2] = i;
                            }
                        }
                    }
                }

                // maxX and maxY are inclusive, so the box is one wider and taller than their
                // differences. With no opaque pixel both come out negative and the uncropped
                // bitmap is kept, as a copy when it is workingBitmap, which onDestroy recycles.
                int width = point[2] - point[0] + 1;
                int height = point[3] - point[1] + 1;

                if (width > 0 && height > 0) {
                    saveBitmap = Bitmap.createBitmap(saveBitmap, point[0], point[1], width, height);
                } else if (saveBitmap == CutCutActivity.this.workingBitmap) {
                    saveBitmap = saveBitmap.copy(saveBitmap.getConfig(), true);
                }

                // The crop reaches the next screen only through this static field.
                Activity_Create_Video.originalBitmap = saveBitmap;

            } catch (Exception e) {
                return this.errorMessage;
            }

            // The same string is returned on both paths, so onPostExecute decides success only
            // from whether originalBitmap is set.
            return this.errorMessage;
        }

        public void onPostExecute(String str) {

            try {
                // On success the crop goes back through the static
                // Activity_Create_Video.originalBitmap, and the "data" extra works only as a flag.
                // If originalBitmap is still null the dialog stays open and the activity does not finish.
                if (Activity_Create_Video.originalBitmap != null) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("data", "data");
                    setResult(RESULT_OK, returnIntent);
                    if (CutCutActivity.this.progressDialog != null) {
                        CutCutActivity.this.progressDialog.dismiss();
                    }
                    finish();
                }
            } catch (Exception e) {
                if (CutCutActivity.this.progressDialog != null) {
                    CutCutActivity.this.progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Outside pattern mode the live workingBitmap itself is returned. In pattern mode a new bitmap
     * is built with every marker-alpha pixel zeroed, so the tint still on screen never reaches the
     * saved image.
     */
    public final Bitmap getResultBitmap() {
        if (this.mode != this.patternMode) {
            return this.workingBitmap;
        }

        this.imageWidth = this.workingBitmap.getWidth();
        this.imageHeight = this.workingBitmap.getHeight();
        int[] pixel = new int[this.imageWidth * this.workingBitmap.getHeight()];
        this.workingBitmap.getPixels(pixel, 0, this.workingBitmap.getWidth(), 0, 0, this.workingBitmap.getWidth(), this.workingBitmap.getHeight());
        this.scanWidth = this.imageWidth;
        this.scanHeight = this.imageHeight;

        for (int i = 0; i < this.scanHeight; ++i) {

            for (int j = 0; j < this.scanWidth; ++j) {

                int index = i * this.imageWidth + j;
                int alpha = pixel[index] >> 24 & 255;

                if (alpha == this.alphaThreshold) {
                    pixel[index] = 0;
                }
            }
        }

        // A separate bitmap keeps workingBitmap, and so the displayed image, unchanged.
        Bitmap bitmap = Bitmap.createBitmap(this.workingBitmap.getWidth(), this.workingBitmap.getHeight(), Config.ARGB_8888);
        bitmap.setPixels(pixel, 0, this.imageWidth, 0, 0, this.imageWidth, this.imageHeight);
        return bitmap;
    }

    /**
     * Switches the editor to erasing: hides the colour picker, applies the stored brush size and
     * removes the marker tint so erasing works on the real image. Any exception is swallowed,
     * leaving the remaining steps undone.
     */
    public static void enterEraseMode(CutCutActivity activity) {

        try {
            activity.recyclerContainer.setVisibility(View.GONE);
            activity.mode = activity.eraseMode;
            activity.brushView.setMODE(activity.mode);
            activity.brushSizeText.setText("Brush size");
            activity.updateBrushSize(activity.brushSize);
            activity.brushSizeSeekBar.setProgress(activity.brushSize);
            // Done after mode changes, so the tint from pattern mode is gone before the first
            // erase stroke.
            activity.clearMaskedPixels();
            activity.showOriginalButton.setVisibility(View.INVISIBLE);
        } catch (Exception e) {

        }
    }


    /**
     * Frees the banner and every bitmap this screen owns, including each undo and redo snapshot,
     * and then drops both stacks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (bannerAdView != null) {
                bannerAdView.destroy();
            }
        } catch (Exception e) {

        }

        if (this.originalBitmap != null) {
            this.originalBitmap.recycle();
            this.originalBitmap = null;
        }

        if (this.workingBitmap != null) {
            this.workingBitmap.recycle();
            this.workingBitmap = null;
        }

        if (this.maskBitmap != null) {
            this.maskBitmap.recycle();
            this.maskBitmap = null;
        }

        while (!undoStack.empty()) {
            this.undoStack.pop().recycle();
        }

        this.clearRedoStack();
        this.undoStack = null;
        this.redoStack = null;
    }

    /**
     * The banner is paused before the superclass call, and onResume resumes it after its
     * superclass call.
     */
    @Override
    public void onPause() {
        try {
            if (bannerAdView != null) {
                bannerAdView.pause();
            }
        } catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (bannerAdView != null) {
                bannerAdView.resume();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Adds nothing to the bundle, so edits are not kept across recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    /**
     * Asks for confirmation before leaving. Yes finishes with RESULT_CANCELED, so no cut is
     * returned. No, the back key or a tap outside only closes the dialog.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(CutCutActivity.this);
        builder.setTitle("Exit Application..!");
        builder.setMessage("Are you sure you want to live this application.?");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                setResult(RESULT_CANCELED);
                finish();
                arg0.dismiss();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.create().show();
    }

}
