/*
 * Tests the MP3 frame reader and the music trimming screen. SoundFile is checked directly on
 * hand-built frames: frame length and sample rate from the header, a leading tag and trailing TAG
 * kept out of the frame count, per-frame offsets and gains, and writeFile copying a frame range
 * byte for byte. The screen tests write songs under Music with mp3, open MusicSelectionActivity
 * through open, and then drive its song list, time fields, markers, playback, save and offset
 * clamping. setUp grants storage permissions and makes every player source report 2000 ms, which
 * the playback test replaces with its own length.
 */
package com.renvomex.videobackgroundchanger.slideshow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;

import audio.SoundFile;

import com.renvomex.videobackgroundchanger.slideshow.activity.MusicSelectionActivity;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;

import media.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class MusicTrimmerTest {
    /** MPEG-1 layer III, 128 kbit/s, 44.1 kHz, mono, no CRC: 417 bytes, 418 with padding. */
    private static final int HEADER_V1 = 0xFFFB90C0;
    /** MPEG-2 layer III, 64 kbit/s, 22.05 kHz, mono: 72000 * 64 / 22050 = 208 bytes. */
    private static final int HEADER_V2 = 0xFFF380C0;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Each player source reports 2000 ms unless a test installs another provider.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /** A frame of the given header whose first granule's global gain is gain (MPEG-1 mono). */
    private static byte[] frame(int header, int gain, boolean padding) {
        // The padding flag adds one byte to the frame, so it is set before frameLength sizes the
        // array: 417 becomes 418.
        int h = padding ? header | 0x200 : header;
        byte[] bytes = new byte[SoundFile.frameLength(h)];
        // The header goes big-endian into the first four bytes.
        bytes[0] = (byte) (h >>> 24);
        bytes[1] = (byte) (h >>> 16);
        bytes[2] = (byte) (h >>> 8);
        bytes[3] = (byte) h;
        // Starts at bit 71 of the frame; the gain's 8 bits go in most significant first, ORed into
        // bytes that start at zero.
        int bit = 4 * 8 + 39;
        for (int i = 0; i < 8; i++, bit++) {
            if ((gain >> (7 - i) & 1) != 0) {
                bytes[bit / 8] |= (byte) (0x80 >>> (bit % 8));
            }
        }
        return bytes;
    }

    /**
     * Writes the given number of HEADER_V1 frames under external storage, gains cycling from 100
     * to 199 and frames 0, 3, 6 and so on padded, so offsets are not a plain multiple of 417.
     */
    private static File mp3(String path, int frames) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < frames; i++) {
                out.write(frame(HEADER_V1, 100 + i % 100, i % 3 == 0));
            }
        }
        return file;
    }

    @Test
    public void framesAreReadFromTheirHeadersAndAClipHoldsExactlyTheChosenFrames() throws Exception {
        // Lengths and rate come from the header alone; a header SoundFile does not accept yields
        // -1.
        assertEquals(417, SoundFile.frameLength(HEADER_V1));
        assertEquals(418, SoundFile.frameLength(HEADER_V1 | 0x200));
        assertEquals(208, SoundFile.frameLength(HEADER_V2));
        assertEquals(22050, SoundFile.sampleRate(HEADER_V2));
        assertEquals(-1, SoundFile.frameLength(0xFFFD90C0));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // 15 bytes of leading tag, so the first frame must be found at byte 15.
        bytes.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 5, 1, 2, 3, 4, 5});
        bytes.write(frame(HEADER_V1, 10, true));
        bytes.write(frame(HEADER_V1, 20, false));
        bytes.write(frame(HEADER_V1, 30, false));
        // A trailing TAG marker that must not be counted as a frame.
        bytes.write(new byte[]{'T', 'A', 'G'});
        File file = new File(app.getCacheDir(), "rule.mp3");
        Files.write(file.toPath(), bytes.toByteArray());
        SoundFile sound = SoundFile.create(file.getPath(), null);
        assertEquals(3, sound.getNumFrames());
        assertEquals(44100, sound.getSampleRate());
        assertEquals(1152, sound.getSamplesPerFrame());
        // Frame 0 is padded to 418 bytes and frames 1 and 2 are 417 each; offset 3 is the end of
        // the last frame and 4 is out of range.
        assertEquals(15, sound.getFrameByteOffset(0));
        assertEquals(15 + 418, sound.getFrameByteOffset(1));
        assertEquals(15 + 418 + 417 * 2, sound.getFrameByteOffset(3));
        assertEquals(-1, sound.getFrameByteOffset(4));
        // Gains read from each frame's bits match the 10, 20 and 30 that frame wrote.
        assertArrayEquals(new int[]{10, 20, 30}, Arrays.copyOf(sound.getFrameGains(), 3));

        File clip = new File(app.getCacheDir(), "clip.mp3");
        // Frames 1 and 2 are copied byte for byte with no tag around them, and the copy reads back
        // as two frames.
        sound.writeFile(clip, 1, 2);
        assertArrayEquals(Arrays.copyOfRange(bytes.toByteArray(), 15 + 418, 15 + 418 + 417 * 2), Files.readAllBytes(clip.toPath()));
        assertEquals(2, SoundFile.create(clip.getPath(), null).getNumFrames());
    }

    /**
     * Kept so a test can destroy the screen it opened.
     */
    private ActivityController<MusicSelectionActivity> controller;

    /**
     * Registers MediaStoreProvider, starts the screen and waits until loading ends with either an
     * empty song list or a sound file and player ready; the 300 ms idle then lets the main looper
     * run what is queued for that time.
     */
    private MusicSelectionActivity open() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        controller = Robolectric.buildActivity(MusicSelectionActivity.class).setup();
        MusicSelectionActivity activity = controller.get();
        Wait.until(() -> !activity.loadingDialog.isShowing() && (activity.songList != null && activity.songList.isEmpty()
                || activity.soundFile != null && activity.mediaPlayer != null && !activity.isLoading));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return activity;
    }

    /**
     * The row's CheckBox both shows the song name and marks the song that is loaded.
     */
    private static CheckBox row(MusicSelectionActivity activity, int index) {
        return activity.songRecyclerView.getChildAt(index).findViewById(R.id.list_show_music_name);
    }

    @Test
    public void songsAreListedByTitleAndTheFirstIsLoaded() throws Exception {
        // Written out of title order, plus a .wav that must not be listed.
        mp3("Music/b_song.mp3", 200);
        mp3("Music/a_song.mp3", 100);
        mp3("Music/not_a_song.wav", 1);
        MusicSelectionActivity activity = open();
        assertEquals(2, activity.songRecyclerView.getChildCount());
        assertEquals("a_song.mp3", row(activity, 0).getText().toString());
        assertTrue(row(activity, 0).isChecked());
        assertFalse(row(activity, 1).isChecked());
        // The first song by title, 100 frames, is loaded with its whole span chosen.
        assertEquals(100, activity.soundFile.getNumFrames());
        assertEquals(0, activity.startPos);
        assertEquals(100, activity.endPos);
        assertEquals("0.00", activity.startTimeText.getText().toString());
        assertEquals(activity.formatTime(100), activity.endTimeText.getText().toString());
        // 100 frames × 1152 samples ÷ 44100 Hz = 2.612 s, shown as 2.61.
        assertEquals("2.61", activity.formatTime(100));

        // Checking another row unchecks the first and loads the new song asynchronously, after
        // which endPos follows its 200 frames.
        row(activity, 1).performClick();
        assertFalse(row(activity, 0).isChecked());
        assertTrue(row(activity, 1).isChecked());
        Wait.until(() -> activity.soundFile.getNumFrames() == 200 && !activity.isLoading);
        assertEquals(200, activity.endPos);
        assertTrue(activity.sourcePath.endsWith("b_song.mp3"));
    }

    @Test
    public void markersFollowTheTimeFieldsAndPlayPreviewsTheSpan() throws Exception {
        mp3("Music/song.mp3", 300);
        // The player is handed the span's bytes, 1.5 s to 4.25 s of the song: about 2.8 s long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2800, 0));
        MusicSelectionActivity activity = open();
        // Typing into a focused time field moves its marker; text that is not a number leaves the
        // marker where it was.
        activity.startTimeText.requestFocus();
        activity.startTimeText.setText("1.5");
        assertEquals(activity.waveform.secondsToPixels(1.5), activity.startPos);
        activity.startTimeText.setText("x");
        assertEquals(activity.waveform.secondsToPixels(1.5), activity.startPos);
        activity.endTimeText.requestFocus();
        activity.endTimeText.setText("4.25");
        assertEquals(activity.waveform.secondsToPixels(4.25), activity.endPos);

        // With nothing playing, rewind and forward move focus to the start and end markers.
        activity.findViewById(R.id.imgbtn_rewind).performClick();
        assertTrue(activity.startMarker.hasFocus());
        activity.findViewById(R.id.imgbtn_forward).performClick();
        assertTrue(activity.endMarker.hasFocus());

        // Playback runs from the start marker's time to the end marker's, both converted by the
        // waveform to milliseconds.
        activity.playButton.performClick();
        assertTrue(activity.isPlaying);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(activity.waveform.pixelsToMillisecs(activity.startPos), activity.playbackStart);
        assertEquals(activity.waveform.pixelsToMillisecs(activity.endPos), activity.playbackEnd);
        // The same key code pauses and then resumes playback.
        activity.onKeyDown(62, null);
        assertFalse(activity.isPlaying);
        activity.onKeyDown(62, null);
        assertTrue(activity.isPlaying);
        // Rewind and forward work in the song's time: the player's clock starts at playbackOffset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.imgbtn_rewind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.playbackStart, activity.mediaPlayer.getCurrentPosition() + activity.playbackOffset);
        // After another 1.2 s of play, forward jumps to the span's end in song time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        activity.findViewById(R.id.imgbtn_forward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.playbackEnd, activity.mediaPlayer.getCurrentPosition() + activity.playbackOffset);
        // The player holds only the span's bytes and stops at its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(activity.isPlaying);
    }

    @Test
    public void saveWritesTheSpanAndHandsTheClipOn() throws Exception {
        File song = mp3("Music/song.mp3", 300);
        MusicSelectionActivity activity = open();
        // The span of frames 10 to 110 is set directly rather than through the markers.
        activity.startPos = 10;
        activity.endPos = 110;
        activity.findViewById(R.id.txt_save_music).performClick();
        Wait.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File clip = new File(GlobalAppData.sInstance.selectedMusic.path);
        assertEquals(clip.getPath(), GlobalAppData.sInstance.selectedMusic.title);
        SoundFile source = SoundFile.create(song.getPath(), null);
        assertArrayEquals(Arrays.copyOfRange(Files.readAllBytes(song.toPath()), source.getFrameByteOffset(10), source.getFrameByteOffset(110)),
                Files.readAllBytes(clip.toPath()));
        // 100 frames × 1152 × 1000 ÷ 44100 ≈ 2612 ms is stored as the clip's duration.
        assertEquals(Math.round(100 * 1152 * 1000.0 / 44100), GlobalAppData.sInstance.selectedMusic.duration);
        // Leaving the screen ends its 100 ms refresh.
        controller.destroy();
        assertFalse(activity.handler.hasCallbacks(activity.positionUpdater));
    }

    @Test
    public void unreadableSongShowsTheErrorAndNoSongsSaySo() throws Exception {
        // With no files in storage the list stays empty and a toast says so.
        MusicSelectionActivity none = open();
        assertEquals("No Music Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, none.songRecyclerView.getChildCount());

        File bad = new File(Environment.getExternalStorageDirectory(), "Music/bad.mp3");
        bad.getParentFile().mkdirs();
        // An .mp3 holding plain text, so SoundFile finds no frames in it.
        Files.write(bad.toPath(), "no frames here".getBytes());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MusicSelectionActivity activity = Robolectric.buildActivity(MusicSelectionActivity.class).setup().get();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.read_error), shadowOf(dialog).getMessage().toString());
        // Confirming the read error closes the screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void targetOffsetIsClampedToTheWaveform() throws Exception {
        mp3("Music/song.mp3", 300);
        MusicSelectionActivity activity = open();
        // The offset is clamped to the range from 0 to maxPosition minus half the marker width.
        activity.setTargetOffset(-40);
        assertEquals(0, activity.targetOffset);
        activity.setTargetOffset(10_000);
        assertEquals(activity.maxPosition - activity.markerWidth / 2, activity.targetOffset);
        // While dragging, a new offset is not applied and the clamped maximum stays.
        activity.isDragging = true;
        activity.setTargetOffset(5);
        assertEquals(activity.maxPosition - activity.markerWidth / 2, activity.targetOffset);
    }
}
