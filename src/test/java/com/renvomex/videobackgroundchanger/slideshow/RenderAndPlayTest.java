/*
 * Drives the render-and-play flow end to end under Robolectric. A real ffmpeg binary, called
 * through ffmpeg(), builds a one-second blue source clip and inspects the outputs. render() starts
 * Activity_Progress with a red-square overlay, and renderedFile() waits for the player launch and
 * checks the output's name and folder. Later tests cover the player screen's looping source, share
 * buttons and back navigation, the saved-creations list, the music trimmer's title and the
 * media-store URI lookup. setUp() resets the static GlobalAppData.creationOpened flag, because
 * that flag decides where back from the player goes.
 */
package com.renvomex.videobackgroundchanger.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.renvomex.videobackgroundchanger.slideshow.activity.Activity_Create_Video;
import com.renvomex.videobackgroundchanger.slideshow.activity.Activity_Progress;
import com.renvomex.videobackgroundchanger.slideshow.activity.MainActivity;
import com.renvomex.videobackgroundchanger.slideshow.activity.MusicSelectionActivity;
import com.renvomex.videobackgroundchanger.slideshow.activity.PlayVideoActivity;
import com.renvomex.videobackgroundchanger.slideshow.activity.VideoCreationActivity;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;

import gallery.ui.MediaItem;

import media.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import testutil.Wait;
import utils.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class RenderAndPlayTest {
    /**
     * Robolectric's application, shadowed to grant or deny permissions and used as the context for
     * storage paths and content resolution.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Serves the "media" authority from MediaStoreProvider, so media-store inserts and queries
        // made by the screens and by getVideoUri resolve inside the test.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Static flag outlives a test, and backFromThePlayer sets it true; without this reset,
        // back from the player would open the creations list in other tests.
        GlobalAppData.creationOpened = false;
    }

    /**
     * Runs a command with stderr merged into stdout and stdin tied to /dev/null, and returns all
     * output as text. The exit code is ignored, so callers check the produced file or the printed
     * text instead.
     */
    private static String ffmpeg(String... args) throws Exception {
        Process process = new ProcessBuilder(args).redirectErrorStream(true).redirectInput(new File("/dev/null")).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            // Output is drained before waitFor so a process that prints a lot cannot stall on a
            // full pipe.
            in.transferTo(out);
        }
        process.waitFor();
        return out.toString();
    }

    /**
     * Writes a 1 s, 64x48 solid blue clip into a src folder on external storage, replacing any
     * earlier one because of -y.
     */
    private static File sourceVideo() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "src/blue.mp4");
        video.getParentFile().mkdirs();
        ffmpeg("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=blue:s=64x48:d=1", "-pix_fmt", "yuv420p", video.getAbsolutePath());
        // Only check that ffmpeg succeeded, since its exit status is not read.
        assertTrue(video.length() > 0);
        return video;
    }

    /** A transparent overlay with a red square in its top-left corner. */
    private static Bitmap overlay() {
        // Same 64x48 size as the source clip; new ARGB_8888 pixels start fully transparent, so
        // only the 16x16 corner set below covers the video.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                bitmap.setPixel(x, y, 0xFFFF0000);
            }
        }
        return bitmap;
    }

    private Activity_Progress render(File video) {
        // Set before the activity is built, so the overlay is in place when setup() takes it
        // through create, start and resume.
        Activity_Create_Video.exportBitmap = overlay();
        // Extra keys must match what Activity_Progress reads, spelling included; the 1.0f total
        // matches the one-second source.
        Intent intent = new Intent().putExtra("currentVideoPath", video.getAbsolutePath()).putExtra("toatalSecond", 1.0f);
        return Robolectric.buildActivity(Activity_Progress.class, intent).setup().get();
    }

    private static File renderedFile(Activity_Progress progress) {
        // Rendering finishes asynchronously, so this polls until the progress screen has queued
        // its next activity.
        Wait.until(() -> shadowOf(progress).peekNextStartedActivity() != null);
        Intent player = shadowOf(progress).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), player.getComponent().getClassName());
        File out = new File(player.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(StorageUtils.getOutputDirectory(), out.getParentFile());
        // The name must be VideoFrame_, then exactly twelve digits, then .mp4, as in
        // VideoFrame_123456789012.mp4.
        assertTrue(out.getName().matches("VideoFrame_\\d{12}\\.mp4"));
        // The progress screen must finish itself once it has handed the file to the player.
        assertTrue(progress.isFinishing());
        return out;
    }

    @Test
    public void renderWithoutMusicOverlaysTheEditedPicture() throws Exception {
        // Storage not yet allowed: the render waits for the user to allow it.
        String[] storage = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        // Denied first, so the render has to stop for a permission request.
        shadowOf(app).denyPermissions(storage);
        Activity_Progress progress = render(sourceVideo());
        // Once the progress dialog is gone, the permission request must be the activity that was
        // started.
        Wait.until(() -> !progress.progressDialog.isShowing());
        // Robolectric records a runtime permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(progress).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(storage);
        // Request code 1 with two zero results (PERMISSION_GRANTED) resumes the render the way the
        // platform callback would.
        progress.onRequestPermissionsResult(1, storage, new int[]{0, 0});
        File out = renderedFile(progress);
        File frame = new File(out.getParentFile(), "frame.png");
        // Extracts the first frame of the output as a PNG beside it for the pixel checks.
        ffmpeg("ffmpeg", "-y", "-i", out.getAbsolutePath(), "-frames:v", "1", frame.getAbsolutePath());
        Bitmap picture = BitmapFactory.decodeFile(frame.getAbsolutePath());
        // (4,4) lies inside the 16x16 red square, while (50,40) is well outside it, where the blue
        // source shows through.
        int red = picture.getPixel(4, 4);
        int blue = picture.getPixel(50, 40);
        // Loose bounds allow for colour drift from compression: red needs R above 180 and B below
        // 80, blue the reverse. The hex value serves as the failure message.
        assertTrue(Integer.toHexString(red), (red >> 16 & 255) > 180 && (red & 255) < 80);
        assertTrue(Integer.toHexString(blue), (blue & 255) > 180 && (blue >> 16 & 255) < 80);
        frame.delete();
    }

    @Test
    public void renderWithMusicRepeatsTheClipUnderTheVideo() throws Exception {
        File video = sourceVideo();
        File clip = new File(video.getParentFile(), "clip.mp3");
        // A 0.4 s, 440 Hz tone, shorter than the 1 s video, so it has to repeat.
        ffmpeg("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=0.4", "-c:a", "libmp3lame", clip.getAbsolutePath());
        MediaItem music = new MediaItem();
        music.path = clip.getAbsolutePath();
        music.title = clip.getAbsolutePath();
        // Milliseconds, matching the 400 ms per repeat behind the four expected list entries.
        music.duration = 400;
        GlobalAppData.sInstance.setSelectedMusic(music);
        // Both the selected item and the flag are set; the flag is cleared at the end so that
        // other renders run without music.
        GlobalAppData.sInstance.musicChosen = true;
        File out = renderedFile(render(video));
        // Concat list written to the audio directory, one line in ffmpeg concat syntax per repeat
        // of the clip.
        List<String> list = Files.readAllLines(new File(StorageUtils.getAudioDirectory(app), "audio.txt").toPath());
        // 1 s of video needs the 0.4 s clip until i * 400 ms reaches 1000 ms: four entries.
        assertEquals(Arrays.asList("file '" + clip + "'", "file '" + clip + "'", "file '" + clip + "'", "file '" + clip + "'"), list);
        // With only -i, ffmpeg prints the stream info and exits; both an Audio and a Video stream
        // must be listed.
        String info = ffmpeg("ffmpeg", "-i", out.getAbsolutePath());
        assertTrue(info, info.contains("Audio:") && info.contains("Video:"));
        GlobalAppData.sInstance.musicChosen = false;
    }

    @Test
    public void failedRenderStartsNoPlayer() throws Exception {
        // Nothing exists at this path, so the render fails.
        Activity_Progress progress = render(new File(Environment.getExternalStorageDirectory(), "src/missing.mp4"));
        // Waits until no thread named ffmpeg is alive, so the failed render has fully ended before
        // the checks.
        Wait.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("ffmpeg")));
        assertNull(shadowOf(progress).getNextStartedActivity());
        // On failure the progress screen stays open and starts nothing.
        assertFalse(progress.isFinishing());
    }

    /**
     * Writes a tiny 4-byte file into the output directory with a fixed modified time. That is
     * enough for listing, sorting, sharing and deleting, though it is not a playable video.
     */
    private File creation(String name, long modified) throws Exception {
        File file = new File(StorageUtils.getOutputDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24});
        }
        // Epoch milliseconds; the list test relies on 2_000_000 being newer than 1_000_000.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void playerLoopsTheFileSharesItAndDeletesIt() throws Exception {
        File video = creation("VideoFrame_1.mp4", 1_000_000L);
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent().putExtra(Intent.EXTRA_TEXT, video.getAbsolutePath())).setup().get();
        SimpleExoPlayer exo = player.player;
        // The player wraps its source for endless replay, and that source's uri must be the one
        // the activity resolved.
        assertTrue(exo.getMediaSource() instanceof LoopingMediaSource);
        assertEquals(player.videoUri, player.mediaSource.uri);

        // The generic share opens a chooser whose wrapped intent carries the file as a content URI
        // under the app's FileProvider authority.
        player.findViewById(R.id.share_img_all).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(app.getString(R.string.file_provider_authority), uri.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // Reading back 4 bytes proves that the URI maps to the file written by creation().
            assertEquals(4, in.readAllBytes().length);
        }

        // With the target app not installed, this button gives a toast and starts nothing.
        player.findViewById(R.id.share_img_facebook).performClick();
        assertEquals("Please Install Facebook", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(player).getNextStartedActivity());
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Once the package is registered in the shadow package manager, that share goes ahead as a
        // chooser wrapping an intent aimed at the package.
        shadowOf(app.getPackageManager()).installPackage(instagram);
        player.findViewById(R.id.share_img_instagram).performClick();
        Intent toInstagram = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", toInstagram.getPackage());

        // Going by the assertions, this button deletes the shown file and opens
        // Slash_activty_minscren.
        player.findViewById(R.id.share_img_whatsApp).performClick();
        assertFalse(video.exists());
        assertEquals(Slash_activty_minscren.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFromThePlayerGoesWhereTheUserCameFrom() throws Exception {
        File video = creation("VideoFrame_2.mp4", 1_000_000L);
        Intent open = new Intent().putExtra(Intent.EXTRA_TEXT, video.getAbsolutePath());
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, open).setup().get();
        // With creationOpened false from setUp, back leads to MainActivity.
        player.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        // Set to true, back leads to the creations list instead; setUp resets the flag for other
        // tests.
        GlobalAppData.creationOpened = true;
        player = Robolectric.buildActivity(PlayVideoActivity.class, open).setup().get();
        player.onBackPressed();
        assertEquals(VideoCreationActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCreationsListsSavedVideosNewestFirst() throws Exception {
        // With no saved videos, the empty-state view shows and the list is hidden.
        VideoCreationActivity empty = Robolectric.buildActivity(VideoCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.linear_list_empty).getVisibility());
        assertEquals(View.GONE, empty.recyclerView.getVisibility());

        creation("VideoFrame_old.mp4", 1_000_000L);
        File newest = creation("VideoFrame_new.mp4", 2_000_000L);
        // Sunset_1.mp4 does not follow the VideoFrame_ naming and is not among the two rows
        // expected below.
        File template = new File(StorageUtils.getOutputDirectory(app), "Sunset_1.mp4");
        template.getParentFile().mkdirs();
        template.createNewFile();
        VideoCreationActivity list = Robolectric.buildActivity(VideoCreationActivity.class).setup().get();
        assertEquals(2, list.recyclerView.getChildCount());
        assertEquals(View.GONE, list.findViewById(R.id.linear_list_empty).getVisibility());
        // Row 0 holds the newer file, so clicking it plays VideoFrame_new.mp4.
        list.recyclerView.getChildAt(0).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), play.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void myCreationsShowsARendersDurationAndTheTrimmerTitlesASongByItsTags() throws Exception {
        renderedFile(render(sourceVideo()));
        VideoCreationActivity list = Robolectric.buildActivity(VideoCreationActivity.class).setup().get();
        // A 1 s render is shown as minutes:seconds, that is 0:01.
        assertEquals("0:01", ((TextView) list.recyclerView.getChildAt(0).findViewById(R.id.video_duration)).getText().toString());

        File song = new File(Environment.getExternalStorageDirectory(), "Music/city_song.mp3");
        song.getParentFile().mkdirs();
        ffmpeg("ffmpeg", "-y", "-f", "lavfi", "-i", "sine=duration=1", "-c:a", "libmp3lame",
                "-metadata", "title=Title", "-metadata", "artist=Artist", song.getAbsolutePath());
        // Robolectric's MediaPlayer needs media info for every source it gets; this reports 1000
        // ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MusicSelectionActivity trimmer = Robolectric.buildActivity(MusicSelectionActivity.class).setup().get();
        // The trimmer loads its song asynchronously, so this waits until it has picked one.
        Wait.until(() -> trimmer.audioFile != null);
        // The title is built from the file's tags as the title, a spaced dash, then the artist.
        assertEquals("Title - Artist", trimmer.getTitle().toString());
    }

    @Test
    public void videoUriFindsInsertsOrGivesNull() throws Exception {
        File indexed = creation("VideoFrame_3.mp4", 1_000_000L);
        // The second call must return the same URI as the first, not a new row.
        Uri found = PlayVideoActivity.getVideoUri(app, indexed);
        assertNotNull(found);
        assertEquals(found, PlayVideoActivity.getVideoUri(app, indexed));
        assertTrue(found.toString().startsWith("content://media/external/video/media/"));
        // A file that does not exist gives null.
        assertNull(PlayVideoActivity.getVideoUri(app, new File(indexed.getParentFile(), "gone.mp4")));
    }
}
