/*
 * Covers the single-photo picker fed by GlobalAppData's image index. setUp writes pictures into
 * three folders, plus a GIF folder and an unreadable JPG, registers MediaStoreProvider and
 * rebuilds the index, so each test starts from the same albums. The tests check album order and
 * the image grid, a pick and its refusals, preview mode with its selection panel, and what back
 * does in each launch mode. GlobalAppData.sInstance is shared, so the preview test puts maxCount
 * back before it ends.
 */
package com.renvomex.videobackgroundchanger.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.PhotoSelectionActivity;

import gallery.ui.ImageData;

import media.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File beach;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        File root = Environment.getExternalStorageDirectory();
        // b1's file is kept to compare against the returned path.
        beach = Wait.picture(new File(root, "Beach/b1.png"), 40, 30, 0, 0, 10, 10);
        Wait.picture(new File(root, "Beach/b2.png"), 40, 30, 0, 0, 10, 10);
        Wait.picture(new File(root, "album/a1.png"), 40, 30, 0, 0, 10, 10);
        Wait.picture(new File(root, "Zoo/z1.png"), 40, 30, 0, 0, 10, 10);
        // A GIF folder that must not appear as an album.
        new File(root, "Gifs").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(root, "Gifs/anim.gif"))) {
            out.write("GIF89a".getBytes());
        }
        // Bytes that are not an image, so the picker has to refuse this one.
        try (FileOutputStream out = new FileOutputStream(new File(root, "Beach/broken.jpg"))) {
            out.write("not a picture".getBytes());
        }
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Builds the album index the picker reads.
        GlobalAppData.sInstance.loadImages();
    }

    /**
     * The row's checkbox marks the chosen album.
     */
    private static CheckBox albumCheck(PhotoSelectionActivity activity, int index) {
        return activity.albumList.getChildAt(index).findViewById(R.id.folder_checkbox_select);
    }

    private static String albumName(PhotoSelectionActivity activity, int index) {
        return ((TextView) activity.albumList.getChildAt(index).findViewById(R.id.folders_txt_main)).getText().toString();
    }

    @Test
    public void albumsAreSortedWithoutGifsAndChoosingOneShowsItsImages() {
        PhotoSelectionActivity activity = Robolectric.buildActivity(PhotoSelectionActivity.class).setup().get();
        // Gifs is left out and names sort without regard to case: album, Beach, Zoo. The first
        // album is chosen at start.
        assertEquals(3, activity.albumList.getChildCount());
        assertEquals("album", albumName(activity, 0));
        assertEquals("Beach", albumName(activity, 1));
        assertEquals("Zoo", albumName(activity, 2));
        assertTrue(albumCheck(activity, 0).isChecked());
        assertEquals(1, activity.albumImageList.getChildCount());

        // Beach holds b1, b2 and broken.jpg; the grid puts three on a row, so the first and third
        // share a top.
        activity.albumList.getChildAt(1).findViewById(R.id.viewclikers).performClick();
        assertFalse(albumCheck(activity, 0).isChecked());
        assertTrue(albumCheck(activity, 1).isChecked());
        assertEquals(3, activity.albumImageList.getChildCount());
        // Three to a row.
        assertEquals(activity.albumImageList.getChildAt(0).getTop(), activity.albumImageList.getChildAt(2).getTop());

        // A device with no pictures opens the picker with no albums.
        GlobalAppData.sInstance.albumImages.clear();
        PhotoSelectionActivity empty = Robolectric.buildActivity(PhotoSelectionActivity.class).setup().get();
        assertEquals(0, empty.albumList.getChildCount());
        assertEquals(0, empty.albumImageList.getChildCount());
    }

    /**
     * Index in the static currentImages of the image whose path ends with the given suffix, which
     * is also its row in the grid; the test fails with that path when none matches.
     */
    private static int position(String path) {
        for (int i = 0; i < PhotoSelectionActivity.currentImages.size(); i++) {
            if (((ImageData) PhotoSelectionActivity.currentImages.get(i)).imagePath.endsWith(path)) {
                return i;
            }
        }
        throw new AssertionError(path);
    }

    @Test
    public void pickReturnsThePathAndRefusesBrokenThumbnails() {
        PhotoSelectionActivity activity = Robolectric.buildActivity(PhotoSelectionActivity.class).setup().get();
        activity.albumList.getChildAt(1).findViewById(R.id.viewclikers).performClick();
        // Picking broken.jpg shows a toast and keeps the picker open.
        activity.albumImageList.getChildAt(position("broken.jpg")).findViewById(R.id.viewclikers).performClick();
        assertEquals("Image currpted or not support.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // An entry already in the selection makes a second pick refuse with a toast; the selection
        // is emptied again afterwards.
        GlobalAppData.sInstance.selectedImages.add(new ImageData());
        activity.albumImageList.getChildAt(position("b1.png")).findViewById(R.id.viewclikers).performClick();
        assertEquals("Only One Photo Allow!", ShadowToast.getTextOfLatestToast());
        GlobalAppData.sInstance.selectedImages.clear();

        // A valid pick finishes with RESULT_OK, returns its path as imgUrl and leaves the
        // selection empty.
        activity.albumImageList.getChildAt(position("b1.png")).findViewById(R.id.viewclikers).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(beach.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("imgUrl"));
        assertTrue(GlobalAppData.sInstance.selectedImages.isEmpty());
    }

    /**
     * Selection entry with a count of 1, as a picked image carries.
     */
    private static ImageData image(String path) {
        ImageData data = new ImageData();
        data.imagePath = path;
        data.imageCount = 1;
        return data;
    }

    @Test
    public void previewShowsTheSelectionAndRemovesDownToThree() {
        GlobalAppData appData = GlobalAppData.sInstance;
        ImageData first = image(beach.getAbsolutePath());
        // Four entries for the same picture; only the first is kept to check its count after
        // removal.
        for (int i = 0; i < 4; i++) {
            appData.selectedImages.add(i == 0 ? first : image(beach.getAbsolutePath()));
        }
        PhotoSelectionActivity activity = Robolectric.buildActivity(PhotoSelectionActivity.class,
                new Intent().putExtra("extra_from_preview", true)).setup().get();
        assertEquals("4", activity.countText.getText().toString());
        // Collapsed: the picks plus 20 fillers.
        assertEquals(24, activity.selectedList.getChildCount());
        // Fillers after the picks are laid out but invisible.
        assertEquals(View.INVISIBLE, activity.selectedList.getChildAt(4).getVisibility());
        // Expanded, the panel lists only the four picks and hides the home panel.
        activity.slidingPanel.expand();
        assertTrue(activity.slidingPanel.isExpanded());
        assertEquals(4, activity.selectedList.getChildCount());
        assertEquals(View.GONE, activity.defaultHomePanel.getVisibility());

        // Removing a pick zeroes its count, leaves three, sets maxCount to 0 and warns that at
        // least three are needed; at that minimum the remove buttons are hidden.
        activity.selectedList.getChildAt(0).findViewById(R.id.img_remove_pic).performClick();
        assertEquals(0, first.getImageCount());
        assertEquals(3, appData.selectedImages.size());
        assertEquals(0, appData.maxCount);
        assertEquals("3", activity.countText.getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("At least 3 images require"));
        assertEquals(View.GONE, activity.selectedList.getChildAt(0).findViewById(R.id.img_remove_pic).getVisibility());

        // Back first collapses the panel, which then holds three picks plus the 20 fillers.
        activity.onBackPressed();
        assertFalse(activity.slidingPanel.isExpanded());
        assertEquals(24 - 1, activity.selectedList.getChildCount());
        // Clear empties the selection, and the next back ends the preview with RESULT_OK.
        activity.clearButton.performClick();
        assertTrue(appData.selectedImages.isEmpty());
        assertEquals("0", activity.countText.getText().toString());
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // maxCount lives on the shared instance, so its open value is put back for later tests.
        appData.maxCount = Integer.MAX_VALUE;
    }

    @Test
    public void backFromANormalLaunchResetsThePicksAndReloadsTheIndex() {
        PhotoSelectionActivity activity = Robolectric.buildActivity(PhotoSelectionActivity.class).setup().get();
        GlobalAppData appData = GlobalAppData.sInstance;
        appData.selectedImages.add(image(beach.getAbsolutePath()));
        // Kept to show that back swaps in a freshly loaded album list rather than keeping the old
        // one.
        Object before = appData.albumImages;
        // From a normal launch, back drops the picks, reloads the three albums and finishes with
        // no result intent.
        activity.onBackPressed();
        assertTrue(appData.selectedImages.isEmpty());
        assertTrue(appData.albumImages != before);
        assertEquals(3, appData.albumImages.size());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
