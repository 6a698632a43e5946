/*
 * Drives the video editor activity through Robolectric: fetching or reusing a template, the
 * cut-out sticker and its handles, the filter sliders, swapping photo, video and song, back and
 * export, and the cut-out tool round trip. setUp grants storage permissions, registers
 * MediaStoreProvider under the media authority, puts a 200×100 bitmap in MainActivity's static
 * foregroundBitmap and makes every player source report 3000 ms, so each editor opens with one
 * sticker and a video it can prepare. Most tests begin with openWithCachedVideo, which writes the
 * template into the output directory first. Touch checks find stickers with sticker and
 * stickerCount and press them with tap, in container coordinates. tearDown stops any local HTTP
 * server and clears GlobalAppData.pickTemplateForResult, static state that would otherwise carry
 * into the next test.
 */
package com.renvomex.videobackgroundchanger.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renvomex.videobackgroundchanger.slideshow.activity.Activity_Create_Video;
import com.renvomex.videobackgroundchanger.slideshow.activity.Activity_Progress;
import com.renvomex.videobackgroundchanger.slideshow.activity.MainActivity;
import com.renvomex.videobackgroundchanger.slideshow.activity.MusicSelectionActivity;
import com.renvomex.videobackgroundchanger.slideshow.lanmero.focus.CutCutActivity;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.PhotoSelectionActivity;
import com.sun.net.httpserver.HttpServer;

import common.EmptyGPUImageFilter;

import filters.ContrastFilter;
import filters.ExposureFilter;
import filters.FilterGroup;
import filters.HighlightShadowFilter;
import filters.SharpenFilter;
import filters.WhiteBalanceFilter;

import gallery.ui.MediaItem;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import media.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import sticker.StickerView;
import testutil.Wait;
import utils.StorageUtils;

/**
 * The 320dp by 900dp screen qualifier fixes displayWidth, which the sticker size checks divide by
 * two and by four.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h900dp")
public class EditorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Only the download test creates it, so tearDown stops it only when it is present.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // The editor builds its first sticker from this static bitmap; its 2:1 shape is what the
        // half-width, quarter-height check below depends on.
        MainActivity.foregroundBitmap = solid(200, 100);
        // Every shadow player source reports a 3000 ms length, so players can prepare without any
        // real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        // pickTemplateForResult is a static flag on the shared app data that the video swap
        // raises; clearing it keeps the next test starting from false.
        GlobalAppData.pickTemplateForResult = false;
    }

    /**
     * Opaque green bitmap of the given size; its colour only matters where cancel is checked pixel
     * for pixel.
     */
    private static Bitmap solid(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF00AA00);
        return bitmap;
    }

    /**
     * Launch extras the editor reads: the photo path, the template URL, the 640×360 size that
     * later sizes the export snapshot, and the file name the template is stored under.
     */
    private static Intent extras(String url, String fileName) {
        return new Intent().putExtra("Selected_Path", "/sdcard/DCIM/me.png").putExtra("video_medium", url)
                .putExtra("video_width_medium", 640).putExtra("video_height_medium", 360).putExtra("File_Name", fileName);
    }

    /**
     * Writes a three-byte file with the given name into StorageUtils' output directory, creating
     * the directory if needed; the editor looks there for a template before it downloads one.
     */
    private File cachedTemplate(String name) throws Exception {
        File file = new File(StorageUtils.getOutputDirectory(app), name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    /**
     * The assertion right after setup shows the editor took the cached file at once, so the port-9
     * URL in the extras is never waited on.
     */
    private Activity_Create_Video openWithCachedVideo() throws Exception {
        File video = cachedTemplate("Sunset_1.mp4");
        Activity_Create_Video editor = Robolectric.buildActivity(Activity_Create_Video.class,
                extras("http://127.0.0.1:9/none.mp4", "Sunset_1.mp4")).setup().get();
        assertEquals(video.getAbsolutePath(), editor.currentVideoPath);
        return editor;
    }

    /**
     * Returns the index-th StickerView among the container's children, skipping other views; the
     * pre-increment makes the first sticker match index 0, and null comes back when there are
     * fewer stickers.
     */
    private static StickerView sticker(Activity_Create_Video editor, int index) {
        int found = -1;
        for (int i = 0; i < editor.stickerContainer.getChildCount(); i++) {
            if (editor.stickerContainer.getChildAt(i) instanceof StickerView && ++found == index) {
                return (StickerView) editor.stickerContainer.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Counts only StickerView children, so other views in the container never change the total.
     */
    private static int stickerCount(Activity_Create_Video editor) {
        int count = 0;
        for (int i = 0; i < editor.stickerContainer.getChildCount(); i++) {
            count += editor.stickerContainer.getChildAt(i) instanceof StickerView ? 1 : 0;
        }
        return count;
    }

    /** A tap at a point of the sticker container, in window coordinates. */
    private static void tap(Activity_Create_Video editor, float x, float y) {
        // The container-local point is shifted by the container's window position, because the
        // activity's dispatchTouchEvent works in window coordinates; down and up share the point
        // 50 ms apart so the pair reads as a tap.
        int[] at = new int[2];
        editor.stickerContainer.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0);
        editor.dispatchTouchEvent(down);
        editor.dispatchTouchEvent(up);
    }

    @Test
    public void templateVideoIsDownloadedOnceBehindTheProgressDialog() throws Exception {
        // 50 000 bytes; the saved file's length must match this exactly.
        byte[] body = new byte[50_000];
        // Port 0 lets the system choose a free port, which getAddress then reports for the base
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video.mp4", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // A 404 with no body drives the failure path.
        server.createContext("/missing.mp4", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        Activity_Create_Video editor = Robolectric.buildActivity(Activity_Create_Video.class,
                extras(base + "/video.mp4", "Forest_2.mp4")).setup().get();
        // The download dialog is up straight after setup and is not cancelable, so it stays while
        // the file arrives.
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().contains(editor.downloadFragment.getDialog()));
        assertFalse(editor.downloadFragment.isCancelable());
        // Polls until the download ends and currentVideoPath is filled in.
        Wait.until(() -> editor.currentVideoPath != null);
        // The file is stored under the File_Name extra, complete, handed to the video view, and
        // the dialog is closed.
        File saved = new File(StorageUtils.getOutputDirectory(app), "Forest_2.mp4");
        assertEquals(saved.getAbsolutePath(), editor.currentVideoPath);
        assertEquals(body.length, saved.length());
        assertEquals(saved.getAbsolutePath(), shadowOf(editor.videoView).getVideoPath());
        assertFalse(editor.downloadFragment.getDialog().isShowing());

        Activity_Create_Video failing = Robolectric.buildActivity(Activity_Create_Video.class,
                extras(base + "/missing.mp4", "Forest_3.mp4")).setup().get();
        // On a 404 the dialog closes, a toast reports the failure and no file whose name starts
        // with Forest_3 stays behind.
        Wait.until(() -> !failing.downloadFragment.getDialog().isShowing());
        assertEquals("Video download failed. Please try again.", ShadowToast.getTextOfLatestToast());
        File[] left = StorageUtils.getOutputDirectory(app).listFiles((dir, name) -> name.startsWith("Forest_3"));
        assertEquals(0, left.length);
    }

    @Test
    public void cutOutBecomesAStickerHalfTheDisplayWideThatTapsFocus() throws Exception {
        Activity_Create_Video editor = openWithCachedVideo();
        StickerView sticker = sticker(editor, 0);
        // With display width W, the 200×100 bitmap becomes W/2 wide and W/4 high: the longer side
        // is scaled to half the display and the 2:1 ratio kept.
        int half = editor.displayWidth / 2;
        assertEquals(half, sticker.bitmap.getWidth());
        assertEquals(half / 2, sticker.bitmap.getHeight());
        // A 100×200 bitmap gets the same rule on its height, W/2 high and W/4 wide; it is then
        // removed so only the first sticker is left.
        editor.addSticker(solid(100, 200));
        assertEquals(half / 2, sticker(editor, 1).bitmap.getWidth());
        assertEquals(half, sticker(editor, 1).bitmap.getHeight());
        editor.stickerContainer.removeView(sticker(editor, 1));
        // The first sticker carries the selected photo's path as its tag, which the edit handle
        // later sends to the cut-out tool.
        assertEquals("/sdcard/DCIM/me.png", sticker.getTag());

        // Copied so later taps keep aiming at the sticker's first position.
        RectF box = new RectF(sticker.getContentRect());
        // A tap inside the content selects the sticker: it becomes focusable, is the editor's
        // selectedSticker and the effect panel shows.
        tap(editor, box.centerX(), box.centerY());
        assertTrue(sticker.isFocusable());
        assertEquals(sticker, editor.selectedSticker);
        assertEquals(View.VISIBLE, editor.effectPanel.getVisibility());
        // A tap 5 px in from the container's bottom-left corner misses the sticker, which clears
        // the selection and hides the panel.
        tap(editor, 5, editor.stickerContainer.getHeight() - 5);
        assertFalse(sticker.isFocusable());
        assertEquals(View.INVISIBLE, editor.effectPanel.getVisibility());

        // Handles: flip mirrors it, delete removes it.
        tap(editor, box.centerX(), box.centerY());
        // With the sticker selected again, its bottom-left corner holds the flip handle; a
        // negative x-scale in the matrix shows the mirror.
        tap(editor, box.left, box.bottom);
        assertTrue(sticker.getContentRect().width() > 0);
        float[] values = new float[9];
        sticker.matrix.getValues(values);
        assertTrue(values[0] < 0);
        RectF flipped = sticker.getContentRect();
        // The delete handle is looked up on the rect after the flip, at its top-right corner, and
        // the tap leaves no sticker.
        tap(editor, flipped.right, flipped.top);
        assertEquals(0, stickerCount(editor));

        // Where two stickers overlap, the one on top takes the tap.
        editor.addSticker(solid(200, 100));
        editor.addSticker(solid(200, 100));
        // The tap at the old centre lands on both new stickers; the one added last, index 1, takes
        // it and the first stays unfocused.
        StickerView top = sticker(editor, 1);
        tap(editor, box.centerX(), box.centerY());
        assertEquals(top, editor.selectedSticker);
        assertFalse(sticker(editor, 0).isFocusable());
    }

    /**
     * First filter of the given class in the group's list, or null when the list has none, which
     * is how a removed effect shows up.
     */
    private static <T extends GPUImageFilter> T filter(List<GPUImageFilter> filters, Class<T> type) {
        for (GPUImageFilter f : filters) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void filterSlidersBuildTheFilterGroupAndCancelRestores() throws Exception {
        Activity_Create_Video editor = openWithCachedVideo();
        StickerView sticker = sticker(editor, 0);
        Bitmap original = sticker.bitmap;
        RectF box = new RectF(sticker.getContentRect());
        // Exposure with no sticker chosen only switches the slider.
        editor.temperatureButton.performClick();
        editor.exposureButton.performClick();
        assertEquals("Exposure", editor.effectNameText.getText().toString());
        tap(editor, box.centerX(), box.centerY());
        assertTrue(Activity_Create_Video.gpuImageView.getFilter() instanceof EmptyGPUImageFilter);

        editor.temperatureButton.performClick();
        // Temperature opens at progress 6; progress 0 reads -6, so its label is the progress minus
        // 6.
        assertEquals(6, editor.effectSlider.getProgress());
        assertEquals("Temperature", editor.effectNameText.getText().toString());
        editor.effectSlider.setProgress(0);
        assertEquals("-6", editor.sliderValueText.getText().toString());
        editor.contrastButton.performClick();
        // Each button loads the slider state of its own effect, so contrast reads 0 when picked.
        assertEquals("0", editor.sliderValueText.getText().toString());
        editor.effectSlider.setProgress(3);
        editor.exposureButton.performClick();
        editor.effectSlider.setProgress(8);
        editor.sharpenButton.performClick();
        editor.effectSlider.setProgress(4);
        editor.highlightButton.performClick();
        editor.effectSlider.setProgress(5);
        editor.shadowButton.performClick();
        editor.effectSlider.setProgress(2);

        // Each effect keeps its own value, and the group holds them as five filters: exposure at
        // progress 8 gives 0.8, contrast at 3 gives 1.3, sharpen at 4 gives 0.4, highlights at 5
        // gives 0.6, shadows at 2 gives 0.16 and temperature at 0 gives 3800, with highlights and
        // shadows sharing one HighlightShadowFilter.
        List<GPUImageFilter> filters = ((FilterGroup) Activity_Create_Video.gpuImageView.getFilter()).getFilters();
        assertEquals(5, filters.size());
        assertEquals(0.8f, filter(filters, ExposureFilter.class).exposure, 1e-5);
        assertEquals(1.3f, filter(filters, ContrastFilter.class).contrast, 1e-5);
        assertEquals(0.4f, filter(filters, SharpenFilter.class).sharpness, 1e-5);
        assertEquals(0.6f, filter(filters, HighlightShadowFilter.class).highlights, 1e-5);
        assertEquals(0.16f, filter(filters, HighlightShadowFilter.class).shadows, 1e-5);
        assertEquals(3800f, filter(filters, WhiteBalanceFilter.class).temperature, 1e-3);

        // Shadows is set to 0 while still selected, then temperature is put back at its opening 6;
        // the group then has four filters and no WhiteBalanceFilter.
        editor.effectSlider.setProgress(0);
        editor.temperatureButton.performClick();
        editor.effectSlider.setProgress(6);
        filters = ((FilterGroup) Activity_Create_Video.gpuImageView.getFilter()).getFilters();
        assertEquals(4, filters.size());
        assertEquals(null, filter(filters, WhiteBalanceFilter.class));

        // The sticker's bitmap is replaced by hand; cancel must bring back the original pixels and
        // size and drop the selection.
        sticker.bitmap = solid(10, 10);
        editor.cancelFilterButton.performClick();
        assertEquals(original.getPixel(0, 0), sticker.bitmap.getPixel(0, 0));
        assertEquals(original.getWidth(), sticker.bitmap.getWidth());
        assertFalse(sticker.isFocusable());
    }

    @Test
    public void photoVideoAndSongCanBeChanged() throws Exception {
        Activity_Create_Video editor = openWithCachedVideo();
        // The shadow records activities started for a result and delivers results back to the
        // editor.
        ShadowActivity shadow = shadowOf(editor);

        // The image button asks PhotoSelectionActivity for a picture; the imgUrl it returns
        // becomes a second sticker tagged with that path once the image has loaded.
        editor.imageButton.performClick();
        ShadowActivity.IntentForResult photo = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoSelectionActivity.class.getName(), photo.intent.getComponent().getClassName());
        File picture = Wait.picture(new File(Environment.getExternalStorageDirectory(), "DCIM/new.png"), 60, 60, 10, 10, 30, 50);
        shadow.receiveResult(photo.intent, Activity.RESULT_OK, new Intent().putExtra("imgUrl", picture.getAbsolutePath()));
        Wait.until(() -> stickerCount(editor) == 2);
        assertEquals(picture.getAbsolutePath(), sticker(editor, 1).getTag());

        // The video button raises pickTemplateForResult before opening MainActivity, and the
        // result lowers it again.
        editor.videoButton.performClick();
        assertTrue(GlobalAppData.pickTemplateForResult);
        ShadowActivity.IntentForResult video = shadow.getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), video.intent.getComponent().getClassName());
        File other = cachedTemplate("City Night_4.mp4");
        // The result names a template already in the output directory, so currentVideoPath
        // switches to it without a download.
        shadow.receiveResult(video.intent, Activity.RESULT_OK, extras("http://127.0.0.1:9/x.mp4", "City Night_4.mp4"));
        assertFalse(GlobalAppData.pickTemplateForResult);
        assertEquals(other.getAbsolutePath(), editor.currentVideoPath);
        // A prepared player at full volume goes to the video view's prepared listener, which must
        // start it.
        MediaPlayer videoSound = new MediaPlayer();
        videoSound.setDataSource(other.getAbsolutePath());
        videoSound.prepare();
        videoSound.setVolume(1f, 1f);
        shadowOf(editor.videoView).getOnPreparedListener().onPrepared(videoSound);
        assertTrue(videoSound.isPlaying());

        // The song button opens MusicSelectionActivity with request code 101; the chosen clip
        // travels through GlobalAppData's selected music, as the result intent is empty.
        editor.songButton.performClick();
        ShadowActivity.IntentForResult song = shadow.getNextStartedActivityForResult();
        assertEquals(MusicSelectionActivity.class.getName(), song.intent.getComponent().getClassName());
        assertEquals(101, song.requestCode);
        MediaItem clip = new MediaItem();
        clip.path = new File(Environment.getExternalStorageDirectory(), "clip.mp3").getAbsolutePath();
        clip.title = clip.path;
        GlobalAppData.sInstance.setSelectedMusic(clip);
        shadow.receiveResult(song.intent, Activity.RESULT_OK, new Intent());
        assertTrue(GlobalAppData.sInstance.musicChosen);
        assertNotNull(editor.musicPlayer);
        // Play starts the music player and sets the video player's volume to 0.
        editor.playButton.performClick();
        assertTrue(editor.musicPlayer.isPlaying());
        // The music replaces the video's own sound.
        assertEquals(0f, shadowOf(videoSound).getLeftVolume(), 0f);

        // A second song result ends the previous music player, leaving it in state END.
        MediaPlayer first = editor.musicPlayer;
        shadow.receiveResult(song.intent, Activity.RESULT_OK, new Intent());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void backReopensTheEditorOnTheSameTemplate() throws Exception {
        Activity_Create_Video editor = openWithCachedVideo();
        // Back finishes the editor and starts an intent that, when launched, opens the same cached
        // template.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        Intent again = shadowOf(editor).getNextStartedActivity();
        Activity_Create_Video reopened = Robolectric.buildActivity(Activity_Create_Video.class, again).setup().get();
        assertEquals(editor.currentVideoPath, reopened.currentVideoPath);
    }

    @Test
    public void exportOpensTheRenderWithTheVideoSizedSnapshot() throws Exception {
        Activity_Create_Video editor = openWithCachedVideo();
        // Export starts Activity_Progress with the video path and a toatalSecond of 10, and leaves
        // a static snapshot sized to the 640×360 from the launch extras.
        editor.exportButton.performClick();
        Intent render = shadowOf(editor).getNextStartedActivity();
        assertEquals(Activity_Progress.class.getName(), render.getComponent().getClassName());
        assertEquals(editor.currentVideoPath, render.getStringExtra("currentVideoPath"));
        assertEquals(10f, render.getFloatExtra("toatalSecond", 0), 0f);
        assertEquals(640, Activity_Create_Video.exportBitmap.getWidth());
        assertEquals(360, Activity_Create_Video.exportBitmap.getHeight());
    }

    @Test
    public void editHandleOpensTheCutOutToolAndItsResultIsANewSticker() throws Exception {
        Activity_Create_Video editor = openWithCachedVideo();
        StickerView sticker = sticker(editor, 0);
        RectF box = new RectF(sticker.getContentRect());
        // After selecting the sticker, its top-right corner holds the edit handle, which opens
        // CutCutActivity with request code 2020 and the sticker's photo path.
        tap(editor, box.centerX(), box.centerY());
        tap(editor, box.right, box.top);
        ShadowActivity.IntentForResult cut = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CutCutActivity.class.getName(), cut.intent.getComponent().getClassName());
        assertEquals(2020, cut.requestCode);
        assertEquals("/sdcard/DCIM/me.png", cut.intent.getStringExtra("path"));

        // The cut result is taken from the static originalBitmap, so it is set before the result
        // arrives; the 50×50 square comes back as a new sticker half the display wide.
        Activity_Create_Video.originalBitmap = solid(50, 50);
        shadowOf(editor).receiveResult(cut.intent, Activity.RESULT_OK, new Intent().putExtra("data", "data"));
        assertEquals(2, stickerCount(editor));
        assertEquals(editor.displayWidth / 2, sticker(editor, 1).bitmap.getWidth());
    }
}
