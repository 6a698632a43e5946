/*
 * Robolectric tests for the cut-out tool, CutCutActivity, driven by real touch events on its image
 * view. A helper opens the tool on a generated picture and waits for its loading to finish.
 * Another maps bitmap coordinates to screen coordinates through the view's zoom and translation,
 * so strokes land on known pixels. The tests cover loading and bad files, erase and restore
 * strokes with undo and redo, the show-original button, the mask markers, and saving or leaving.
 */
package com.renvomex.videobackgroundchanger.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.renvomex.videobackgroundchanger.slideshow.activity.Activity_Create_Video;
import com.renvomex.videobackgroundchanger.slideshow.lanmero.focus.CutCutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import testutil.Wait;

/**
 * A fixed 320 × 900 dp screen keeps the image view's zoom and offset, and so the touch mapping,
 * the same on each run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h900dp")
public class CutOutToolTest {
    private static final int RED = 0xFFFF0000;

    /**
     * Reassigned on each open, so it always controls the most recently opened tool.
     */
    private ActivityController<CutCutActivity> controller;

    /**
     * Generates a 100 × 80 picture. The assertions below expect it to be transparent at (0, 0),
     * red around (50, 40), and cropped to 40 × 40 when saved.
     */
    private CutCutActivity open() throws Exception {
        File picture = Wait.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png"), 100, 80, 30, 20, 70, 60);
        controller = Robolectric.buildActivity(CutCutActivity.class,
                new Intent().putExtra("path", picture.getAbsolutePath())).setup();
        CutCutActivity activity = controller.get();
        // Loading runs off the main thread, so strokes are sent only once the working bitmap
        // exists and the loading dialog has closed.
        Wait.until(() -> activity.workingBitmap != null && !activity.loadingDialog.isShowing());
        return activity;
    }

    /**
     * Screen point = bitmap point × zoom + translation, plus touchYOffset on y. With zoom 2,
     * translation (10, 5) and offset 0, bitmap (50, 40) becomes (110, 85).
     */
    private static void touch(CutCutActivity activity, int action, float bitmapX, float bitmapY) {
        float zoom = activity.touchImageView.getCurrentZoom();
        PointF t = activity.touchImageView.getTransForm();
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, bitmapX * zoom + t.x, bitmapY * zoom + t.y + activity.touchYOffset, 0);
        activity.touchImageView.dispatchTouchEvent(event);
    }

    /**
     * Moves go in 2-pixel steps from fromX up to toX inclusive. The stroke from 35 to 65 sends
     * moves at 35, 37, …, 65, which is 16 moves between one down and one up.
     */
    private static void stroke(CutCutActivity activity, float fromX, float toX, float y) {
        touch(activity, MotionEvent.ACTION_DOWN, fromX, y);
        for (float x = fromX; x <= toX; x += 2) {
            touch(activity, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(activity, MotionEvent.ACTION_UP, toX, y);
    }

    @Test
    public void pictureIsCutOutAndShownInEraseMode() throws Exception {
        CutCutActivity activity = open();
        // The picture's corner is fully transparent and its middle opaque red, while the mask is
        // opaque white at that corner.
        assertEquals(0, activity.originalBitmap.getPixel(0, 0));
        assertEquals(RED, activity.originalBitmap.getPixel(50, 40));
        assertEquals(0xFFFFFFFF, activity.maskBitmap.getPixel(0, 0));
        // The view must show this exact bitmap object, so edits to it appear on screen without
        // another setImage call.
        assertSame(activity.workingBitmap, ((android.graphics.drawable.BitmapDrawable) activity.touchImageView.getDrawable()).getBitmap());
        assertEquals(activity.eraseMode, activity.mode);

        // A file that is not a picture must make the tool close with the corrupted-image toast
        // rather than crash.
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
        Files.write(broken.toPath(), "not a picture".getBytes());
        CutCutActivity failed = Robolectric.buildActivity(CutCutActivity.class, new Intent().putExtra("path", broken.getPath())).setup().get();
        Wait.until(failed::isFinishing);
        assertEquals("Image may be corrupted", ShadowToast.getTextOfLatestToast());

        // A rotated photo cut short: the tag reads, the pixels do not.
        File rotated = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rotated.jpg");
        try (FileOutputStream out = new FileOutputStream(rotated)) {
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(rotated.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // Keeps only the first 300 bytes of the JPEG.
        Files.write(rotated.toPath(), Arrays.copyOf(Files.readAllBytes(rotated.toPath()), 300));
        // Clears the earlier toast so the next assertion can only pass on a toast from this load.
        ShadowToast.reset();
        CutCutActivity truncated = Robolectric.buildActivity(CutCutActivity.class, new Intent().putExtra("path", rotated.getPath())).setup().get();
        Wait.until(truncated::isFinishing);
        assertEquals("Image may be corrupted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void strokesEraseAndRestoreWithUndoAndRedo() throws Exception {
        CutCutActivity activity = open();
        // A horizontal stroke through (50, 40) should clear that pixel but leave (50, 25), 15
        // pixels above it, red with the default brush; one stroke counts as one undo step.
        stroke(activity, 35, 65, 40);
        assertEquals(0, Color.alpha(activity.workingBitmap.getPixel(50, 40)));
        assertEquals(RED, activity.workingBitmap.getPixel(50, 25));
        assertEquals("1", activity.undoCountText.getText().toString());

        activity.undoButton.performClick();
        assertEquals(RED, activity.workingBitmap.getPixel(50, 40));
        // A count of zero shows as an empty label, not "0".
        assertEquals("", activity.undoCountText.getText().toString());
        assertEquals("1", activity.redoCountText.getText().toString());
        activity.redoButton.performClick();
        assertEquals(0, Color.alpha(activity.workingBitmap.getPixel(50, 40)));

        // Restore paints the original picture back along the stroke.
        activity.findViewById(R.id.lin_Restore).performClick();
        // Restore switches the tool to pattern mode, in which a stroke paints the original pixels
        // back.
        assertEquals(activity.patternMode, activity.mode);
        stroke(activity, 35, 65, 40);
        assertEquals(RED, activity.workingBitmap.getPixel(50, 40));
        // Two undo steps: the erase stroke that was redone, plus this restore stroke.
        assertEquals("2", activity.undoCountText.getText().toString());

        // A wider brush clears a taller band.
        activity.findViewById(R.id.lin_Erase).performClick();
        // Progress 0 and 100 give the narrowest and widest brush; only their order is checked, not
        // the exact widths.
        activity.brushSizeSeekBar.setProgress(0);
        float narrow = activity.brushWidth;
        activity.brushSizeSeekBar.setProgress(100);
        assertTrue(activity.brushWidth > narrow);
        // Each stroke from 35 to 37 is one down, two moves and one up, and each adds one undo
        // step.
        for (int i = 0; i < 30; i++) {
            stroke(activity, 35, 37, 30);
        }
        // Thirty strokes leave thirty undo entries, so nothing below that count is dropped.
        assertEquals(30, activity.undoStack.size());
        assertEquals("30", activity.undoCountText.getText().toString());
    }

    @Test
    public void showOriginalHidesTheMaskWhileHeld() throws Exception {
        CutCutActivity activity = open();
        activity.findViewById(R.id.lin_Restore).performClick();
        // In restore mode masked pixels show as markers with alpha 150.
        assertEquals(150, Color.alpha(activity.workingBitmap.getPixel(0, 0)));
        long now = SystemClock.uptimeMillis();
        // Holding the button shows the plain picture, transparent at (0, 0). Releasing it brings
        // the markers back, and the red pixels stay as they were throughout.
        activity.showOriginalButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(0, activity.workingBitmap.getPixel(0, 0));
        activity.showOriginalButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(150, Color.alpha(activity.workingBitmap.getPixel(0, 0)));
        assertEquals(RED, activity.workingBitmap.getPixel(50, 40));
    }

    @Test
    public void maskMarkersRoundTripAndOnlyRestoreModeClearsThemFromTheResult() throws Exception {
        CutCutActivity activity = open();
        // Markers are white with alpha 150 on masked pixels and leave visible pixels untouched.
        activity.fillMaskedPixels();
        assertEquals(Color.argb(150, 255, 255, 255), activity.workingBitmap.getPixel(0, 0));
        assertEquals(RED, activity.workingBitmap.getPixel(50, 40));
        // In erase mode the result is the working bitmap itself. In pattern mode it is a new
        // bitmap with the markers removed, leaving the working bitmap as it was.
        assertSame(activity.workingBitmap, activity.getResultBitmap());
        activity.mode = activity.patternMode;
        Bitmap result = activity.getResultBitmap();
        assertNotSame(activity.workingBitmap, result);
        assertEquals(0, result.getPixel(0, 0));
        assertEquals(RED, result.getPixel(50, 40));
        // Clearing the markers in place returns the masked pixels to fully transparent.
        activity.clearMaskedPixels();
        assertEquals(0, activity.workingBitmap.getPixel(0, 0));
        assertEquals(RED, activity.workingBitmap.getPixel(50, 40));
    }

    @Test
    public void saveReturnsTheCroppedCutOutAndBackAsksToLeave() throws Exception {
        CutCutActivity activity = open();
        // Nulled first so the size check reads the bitmap this save produces.
        Activity_Create_Video.originalBitmap = null;
        activity.saveButton.performClick();
        Wait.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Saving crops to the visible pixels: 40 × 40 out of the 100 × 80 picture.
        assertEquals(40, Activity_Create_Video.originalBitmap.getWidth());
        assertEquals(40, Activity_Create_Video.originalBitmap.getHeight());

        // With everything erased nothing is cropped; the result outlives the tool's bitmaps.
        CutCutActivity erased = open();
        // Making every pixel transparent leaves nothing to crop to, so the saved result keeps the
        // full 100-pixel width.
        erased.workingBitmap.eraseColor(0);
        erased.saveButton.performClick();
        Wait.until(erased::isFinishing);
        // Destroys the tool just saved, the last one opened, to check the returned bitmap is not
        // recycled with it.
        controller.destroy();
        assertFalse(Activity_Create_Video.originalBitmap.isRecycled());
        assertEquals(100, Activity_Create_Video.originalBitmap.getWidth());

        CutCutActivity leaving = open();
        // Back shows a confirmation dialog first; accepting it finishes with RESULT_CANCELED once
        // the main looper has run the posted work.
        leaving.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(leaving).getResultCode());
        assertTrue(leaving.isFinishing());
    }
}
