/*
 * Drives MainActivity under Robolectric the way a user would on its template screen. The tests
 * switch category tabs, preview a template in the bottom sheet, use a template to pick a photo and
 * open the editor, hand a template back to a caller, and press the bottom buttons. setUp grants
 * storage permissions and registers MediaStoreProvider before any activity is built. tearDown
 * clears the static pick-for-result flag that one test turns on. Most tests first let the
 * activity's own startup load finish through Wait.until, then replace its list with two local
 * Sunset items and refill the list view, so rows 0 and 1 hold ids 7 and 8.
 */
package com.renvomex.videobackgroundchanger.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import templates.TemplateItem;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.renvomex.videobackgroundchanger.slideshow.activity.Activity_Create_Video;
import com.renvomex.videobackgroundchanger.slideshow.activity.MainActivity;
import com.renvomex.videobackgroundchanger.slideshow.activity.VideoCreationActivity;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.PhotoSelectionActivity;

import media.MediaStoreProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class TemplateScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Granted in setUp so every activity these tests build starts with both storage
        // permissions already held.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // "media" is the authority of MediaStore content Uris, so MediaStore queries made by the
        // screen are answered by this test provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @After
    public void tearDown() {
        // The flag is static and outlives the activity, so it is reset here even when a test fails
        // before its own checks run.
        GlobalAppData.pickTemplateForResult = false;
    }

    /**
     * The URLs are built from category and id. template(7, "Sunset") gives .../Sunset7_tiny.mp4
     * for the preview and .../Sunset7.mp4 for the medium video, the strings the tests later expect
     * in the player and in intent extras. The medium size is fixed at 640 x 360.
     */
    private static TemplateItem template(int id, String category) {
        TemplateItem item = new TemplateItem();
        item.id = id;
        item.category = category;
        item.videoTiny = "http://127.0.0.1:9/" + category + id + "_tiny.mp4";
        item.videoMedium = "http://127.0.0.1:9/" + category + id + ".mp4";
        item.videoWidthMedium = 640;
        item.videoHeightMedium = 360;
        item.videoSizeMedium = 1000;
        return item;
    }

    private MainActivity openWithTemplates() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting first lets the startup load, shown by the progress dialog, end before its list
        // is replaced below.
        Wait.until(() -> !activity.progressDialog.isShowing());
        activity.templateList = new ArrayList<>();
        activity.templateList.add(template(7, "Sunset"));
        activity.templateList.add(template(8, "Sunset"));
        // Refills the list view from templateList: row 0 is id 7 and row 1 is id 8, which the
        // click tests rely on.
        MainActivity.populateTemplateList(activity);
        return activity;
    }

    @Test
    public void categoriesAreTabsAndChoosingOneLoadsItsFile() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Checked right after setup, before the startup load ends: the first category, Sunset, is
        // already selected.
        assertEquals("Data/Sunset.txt", activity.templateDataFilePath);
        assertEquals(18, activity.tabLayout.getTabCount());
        // Child 0 of the tab layout holds the 18 tab views, so the click below on its child 1
        // picks the second category, Forest.
        assertEquals(18, ((ViewGroup) activity.tabLayout.getChildAt(0)).getChildCount());
        Wait.until(() -> !activity.progressDialog.isShowing());
        ((ViewGroup) activity.tabLayout.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("Data/Forest.txt", activity.templateDataFilePath);
        // Choosing a tab starts a new load at once, so the dialog is showing again before any
        // waiting.
        assertTrue(activity.progressDialog.isShowing());
        // No list can be decoded: the load ends, the dialog goes and the list stays empty.
        Wait.until(() -> !activity.progressDialog.isShowing());
        assertNull(activity.templateList);
        assertEquals(0, activity.recyclerView.getChildCount());
    }

    @Test
    public void tappingATemplateOpensTheSheetAndPlaysItsPreview() {
        MainActivity activity = openWithTemplates();
        // One row per injected template.
        assertEquals(2, activity.recyclerView.getChildCount());
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.bottomSheetBehavior.getState());
        // Row 1 is the item with id 8.
        activity.recyclerView.getChildAt(1).performClick();
        assertEquals(8, activity.selectedTemplate.id);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.bottomSheetBehavior.getState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_sheet_template_picker).getVisibility());
        // The preview plays the tiny video, not the medium one that is later handed to the editor.
        assertEquals("http://127.0.0.1:9/Sunset8_tiny.mp4", ((ExtractorMediaSource) activity.player.getMediaSource()).uri.toString());
        // The loading overlay stays up until the player reports STATE_READY, and is hidden after
        // that.
        assertEquals(View.VISIBLE, activity.loadingContainer.getVisibility());
        Wait.until(() -> activity.player.getPlaybackState() == Player.STATE_READY);
        assertEquals(View.GONE, activity.loadingContainer.getVisibility());
        // Calls the player listener directly to act out the end of playback.
        activity.onPlayerStateChanged(true, Player.STATE_ENDED);
        assertEquals(View.VISIBLE, activity.replayContainer.getVisibility());
        activity.replayButton.performClick();
        // Replay seeks back to the start and hides the replay overlay.
        assertEquals(0, activity.player.getCurrentPosition());
        assertEquals(View.GONE, activity.replayContainer.getVisibility());
        // The first back only hides the open sheet; the second leaves the screen by starting
        // Slash_activty_minscren.
        activity.onBackPressed();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, activity.bottomSheetBehavior.getState());
        activity.onBackPressed();
        assertEquals(Slash_activty_minscren.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void usingATemplateCutsOutThePickedPhotoAndOpensTheEditor() throws Exception {
        MainActivity activity = openWithTemplates();
        // Picks id 7, so the editor extras below name Sunset7 and Sunset_7.
        activity.recyclerView.getChildAt(0).performClick();
        activity.useButton.performClick();
        // Use opens the photo picker for a result. The picked path comes back in the imgUrl extra,
        // through receiveResult with the same intent.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoSelectionActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(2040, pick.requestCode);

        // A photo that cannot be decoded closes the progress dialog and asks for another.
        File broken = new File(Environment.getExternalStorageDirectory(), "DCIM/broken.png");
        broken.getParentFile().mkdirs();
        Files.write(broken.toPath(), "not a picture".getBytes());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("imgUrl", broken.getPath()));
        // Both checks run right after receiveResult with no waiting, so the failed decode is
        // expected to be reported synchronously.
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(app.getString(R.string.please_select_picture), ShadowToast.getTextOfLatestToast());

        // A 120 x 90 white picture with a red box from (30, 20) up to but not including (70, 60).
        // The box is therefore 70 − 30 = 40 wide and 60 − 20 = 40 high.
        File photo = Wait.picture(new File(Environment.getExternalStorageDirectory(), "DCIM/me.png"), 120, 90, 30, 20, 70, 60);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("imgUrl", photo.getAbsolutePath()));
        // The editor starts only after background work, so the looper is pumped until a started
        // activity appears.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_Create_Video.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), editor.getStringExtra("Selected_Path"));
        assertEquals("http://127.0.0.1:9/Sunset7.mp4", editor.getStringExtra("video_medium"));
        assertEquals(640, editor.getIntExtra("video_width_medium", 0));
        assertEquals(360, editor.getIntExtra("video_height_medium", 0));
        // File_Name joins category and id: "Sunset" + "_" + 7 + ".mp4".
        assertEquals("Sunset_7.mp4", editor.getStringExtra("File_Name"));
        // The cut-out is cropped to the red box exactly: 40 x 40.
        Bitmap foreground = MainActivity.foregroundBitmap;
        assertEquals(40, foreground.getWidth());
        assertEquals(40, foreground.getHeight());
        assertEquals(0xFFFF0000, foreground.getPixel(0, 0));
        assertEquals(0xFFFF0000, foreground.getPixel(39, 39));
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void pickForResultReturnsTheTemplateAndBackCancels() {
        // Set before the activity is built, so the activity opens in pick-for-result mode.
        GlobalAppData.pickTemplateForResult = true;
        MainActivity activity = openWithTemplates();
        activity.recyclerView.getChildAt(1).performClick();
        activity.useButton.performClick();
        // In this mode Use sets RESULT_OK with the template's data and finishes the activity.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result carries the medium video of id 8 and the same File_Name pattern as the editor
        // intent.
        assertEquals("http://127.0.0.1:9/Sunset8.mp4", result.getStringExtra("video_medium"));
        assertEquals("Sunset_8.mp4", result.getStringExtra("File_Name"));
        assertTrue(activity.isFinishing());

        // A fresh activity left with Back gives RESULT_CANCELED and leaves the flag false. This is
        // checked before tearDown runs, so tearDown's reset does not cause it.
        MainActivity back = Robolectric.buildActivity(MainActivity.class).setup().get();
        back.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertFalse(GlobalAppData.pickTemplateForResult);
    }

    @Test
    public void creationsAndBottomControls() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Create opens VideoCreationActivity and sets the static creationOpened flag.
        activity.createButton.performClick();
        assertEquals(VideoCreationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(GlobalAppData.creationOpened);
        activity.findViewById(R.id.lin_ShareApp).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
        // More apps and the bottom ad strip open the same market search Uri.
        activity.findViewById(R.id.lin_MoreAPp).performClick();
        assertEquals("market://search?q=pub:SampleStudio", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.lin_AD_Bottom).performClick();
        assertEquals("market://search?q=pub:SampleStudio", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.lin_RateApp).performClick();
        // assertSame on the classes checks the exact class, so rate_now must be inflated as
        // AppCompatButton itself and not a subclass.
        assertSame(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rate_now).getClass(),
                androidx.appcompat.widget.AppCompatButton.class);
    }
}
