/*
 * Covers app start-up and the main menu under Robolectric: first-launch bookkeeping, the splash
 * screen's permission and connectivity checks, install-referrer storage and its local broadcast,
 * the menu buttons and back behaviour, the rating dialog and the exit page. Screen changes are
 * read from the shadow's queue of started intents through nextStarted(), toasts through
 * ShadowToast and dialogs through ShadowDialog. Each test grants storage with allowStorage() or
 * drops the network with goOffline() only where it needs that state.
 */
package com.renvomex.videobackgroundchanger.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.renvomex.videobackgroundchanger.slideshow.activity.Activity_Splash;
import com.renvomex.videobackgroundchanger.slideshow.activity.MainActivity;
import com.renvomex.videobackgroundchanger.slideshow.activity.VideoCreationActivity;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;

import localbroadcast.LocalBroadcastHub;

import media.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ui.rating.RatingState;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Registers the media provider under the "media" authority before any screen queries it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    private void allowStorage() {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private void goOffline() {
        // Clearing the active network info makes connectivity checks report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Pops the next started intent and returns its target class name. It returns null when nothing
     * was started or when the intent has no explicit component, as with an implicit view intent.
     */
    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void appStartRecordsFirstLaunchAndRunsTheAppOpenManagerOnStart() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Application start-up has already stored the first-launch time; -1 is only the default
        // for a missing key.
        long firstLaunch = prefs.getLong("FIRST_LAUNCH", -1);
        assertTrue(firstLaunch > 0);
        assertEquals(app, GlobalAppData.sInstance);
        // Cleared so that only log lines from this splash start are checked.
        ShadowLog.clear();
        allowStorage();
        Robolectric.buildActivity(Activity_Splash.class).setup();
        assertTrue(ShadowLog.getLogsForTag("AppOpenManager").stream().anyMatch(l -> l.msg.equals("onStart")));
    }

    @Test
    public void splashAsksForPermissionThenGoesOnItselfAfterTheGrant() {
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        // Without storage permission, the splash asks for it on creation.
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
        splash.findViewById(R.id.img_app_start).performClick();
        // Tapping start does nothing while the permission is missing.
        assertNull(nextStarted(splash));
        allowStorage();
        // Even with empty result arrays, the splash goes on by itself once permission is granted,
        // without a tap.
        splash.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(Slash_activty_minscren.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashStartGoesToMainMenuOnlyWhenOnline() {
        allowStorage();
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        // Already granted, so nothing is requested.
        assertNull(shadowOf(splash).getLastRequestedPermission());
        splash.findViewById(R.id.img_app_start).performClick();
        assertEquals(Slash_activty_minscren.class.getName(), nextStarted(splash));

        Activity_Splash offline = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        // Going offline after setup shows that connectivity is checked at tap time.
        goOffline();
        offline.findViewById(R.id.img_app_start).performClick();
        assertNull(nextStarted(offline));
        assertEquals(app.getString(R.string.internet_warning1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void referrerIsStoredOnceAndBroadcastToRegisteredReceiversOnly() {
        List<Intent> received = new ArrayList<>();
        BroadcastReceiver listener = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        };
        // The listener is put straight into the hub's maps, keyed both by receiver and by action,
        // instead of through a register call.
        LocalBroadcastHub hub = LocalBroadcastHub.getInstance(app);
        LocalBroadcastHub.ReceiverEntry entry = new LocalBroadcastHub.ReceiverEntry(new IntentFilter("ACTION_UPDATE_DATA"), listener);
        ArrayList<LocalBroadcastHub.ReceiverEntry> entries = new ArrayList<>();
        entries.add(entry);
        hub.receivers.put(listener, entries);
        hub.actions.put("ACTION_UPDATE_DATA", new ArrayList<>(entries));

        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=first");
        new PackageStatusReceiver().onReceive(app, referrer);
        // The second referrer is not stored; the first value stays.
        new PackageStatusReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=second"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("utm_source=first", prefs.getString("REFERRER_DATA", null));
        assertTrue(prefs.contains("REFERRER_DATE"));
        // Broadcasts are delivered on the main looper, and idling it flushes them.
        shadowOf(Looper.getMainLooper()).idle();
        // Both onReceive calls broadcast, though only the first one was stored.
        assertEquals(2, received.size());
        assertEquals("ACTION_UPDATE_DATA", received.get(0).getAction());

        // A splash registers while resumed and is gone from the registry once paused.
        allowStorage();
        org.robolectric.android.controller.ActivityController<Activity_Splash> splash = Robolectric.buildActivity(Activity_Splash.class).setup();
        // The resumed splash has added its own entry next to the test listener.
        assertEquals(2, hub.actions.get("ACTION_UPDATE_DATA").size());
        hub.receivers.remove(listener);
        // The listener is removed by hand, marked dead and dropped from the action list, which
        // leaves only the splash's entry.
        entry.dead = true;
        hub.actions.get("ACTION_UPDATE_DATA").remove(entry);
        splash.pause();
        // Pausing unregisters the splash, and an action with no receivers left is removed from the
        // map.
        assertNull(hub.actions.get("ACTION_UPDATE_DATA"));
        new PackageStatusReceiver().onReceive(app, referrer);
        shadowOf(Looper.getMainLooper()).idle();
        // No receiver remains, so the count stays at 2.
        assertEquals(2, received.size());
    }

    @Test
    public void mainMenuButtonsLeadToTheirScreens() {
        allowStorage();
        Slash_activty_minscren menu = Robolectric.buildActivity(Slash_activty_minscren.class).setup().get();
        // A fresh menu is built for each button check.
        menu.findViewById(R.id.video_creations).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(menu));

        menu = Robolectric.buildActivity(Slash_activty_minscren.class).setup().get();
        menu.findViewById(R.id.savelyiervuew).performClick();
        assertEquals(VideoCreationActivity.class.getName(), nextStarted(menu));

        menu = Robolectric.buildActivity(Slash_activty_minscren.class).setup().get();
        menu.findViewById(R.id.shaeralinyerview).performClick();
        Intent share = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text carries the app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
        menu.findViewById(R.id.lineryviewmorapps).performClick();
        // More-apps opens a market search URI.
        assertEquals("market://search?q=pub:SampleStudio", shadowOf(menu).getNextStartedActivity().getDataString());

        menu.onBackPressed();
        // While online, back goes to the exit page Cxrxtrss1.
        assertEquals(Cxrxtrss1.class.getName(), nextStarted(menu));
        goOffline();
        menu = Robolectric.buildActivity(Slash_activty_minscren.class).setup().get();
        menu.findViewById(R.id.video_creations).performClick();
        assertNull(nextStarted(menu));
        // Offline, this button shows a toast and opens nothing; back then finishes the menu
        // without opening the exit page.
        assertEquals("Please check your internet connection !!!", ShadowToast.getTextOfLatestToast());
        menu.onBackPressed();
        assertNull(nextStarted(menu));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void rateDialogLightsStarsShowsFeedbackForLowRatingsAndRatesOnlyHigh() {
        allowStorage();
        Slash_activty_minscren menu = Robolectric.buildActivity(Slash_activty_minscren.class).setup().get();
        menu.findViewById(R.id.lienrviewrateapp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View feedback = dialog.findViewById(R.id.rate_feedback);
        View rateNow = dialog.findViewById(R.id.rate_now);
        // Rate-now stays disabled until a star is picked.
        assertFalse(rateNow.isEnabled());

        dialog.findViewById(R.id.rate_star2).performClick();
        // The rating is kept in a static field, so it outlives the dialog.
        assertEquals(2, RatingState.rating);
        // Two stars show the feedback box. Rate-now then opens no store page, thanks the user,
        // closes the dialog and stores the ask-again flag as false.
        assertEquals(View.VISIBLE, feedback.getVisibility());
        assertTrue(rateNow.isEnabled());
        rateNow.performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(app.getString(R.string.rate_thanks), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertFalse(app.getSharedPreferences("SP_RATE_LIBRARY", 0).getBoolean("SP_KEY_RATE_APP", true));

        menu.findViewById(R.id.lienrviewrateapp).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Five stars hide the feedback box, and rate-now opens the store page for this package.
        dialog.findViewById(R.id.rate_star5).performClick();
        assertEquals(5, RatingState.rating);
        assertEquals(View.GONE, dialog.findViewById(R.id.rate_feedback).getVisibility());
        dialog.findViewById(R.id.rate_now).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(menu).getNextStartedActivity().getDataString());

        menu.findViewById(R.id.lienrviewrateapp).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // A known last-ask time is written first, so that the later button's reset to -1 is
        // visible.
        app.getSharedPreferences("SP_RATE_LIBRARY", 0).edit().putLong("SP_KEY_LAST_ASK_TIME", 99).commit();
        dialog.findViewById(R.id.rate_later).performClick();
        assertEquals(-1, app.getSharedPreferences("SP_RATE_LIBRARY", 0).getLong("SP_KEY_LAST_ASK_TIME", 0));
        assertFalse(dialog.isShowing());
        menu.findViewById(R.id.lienrviewrateapp).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rate_dismiss).performClick();
        assertFalse(dialog.isShowing());

        // A tap outside the dialog's content closes it.
        menu.findViewById(R.id.lienrviewrateapp).performClick();
        dialog = ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        long now = android.os.SystemClock.uptimeMillis();
        // The touch at (-20,-20) falls outside the content. Down alone keeps the dialog open, and
        // the matching up closes it.
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, -20, -20, 0));
        assertTrue(dialog.isShowing());
        decor.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, -20, -20, 0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitPageCancelsOrReturnsToTheMenu() {
        // The return button opens the menu and finishes the page; cancel finishes it with nothing
        // started.
        Cxrxtrss1 exit = Robolectric.buildActivity(Cxrxtrss1.class).setup().get();
        exit.findViewById(R.id.returnimgs).performClick();
        assertEquals(Slash_activty_minscren.class.getName(), nextStarted(exit));
        assertTrue(exit.isFinishing());
        exit = Robolectric.buildActivity(Cxrxtrss1.class).setup().get();
        exit.findViewById(R.id.cancle).performClick();
        assertNull(nextStarted(exit));
        assertTrue(exit.isFinishing());
    }
}
