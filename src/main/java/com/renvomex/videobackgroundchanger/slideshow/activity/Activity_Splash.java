/*
 * Shows a full-screen splash, starts the ad SDK and the app setup, and asks for storage permission
 * at once when it is needed. The start button opens Slash_activty_minscren only when no storage
 * permission is missing and a network is available; otherwise it asks again or shows a warning.
 * finishRequested records a tap, so a permission result continues navigation only after start was
 * pressed. While the screen is resumed, UpdateReceiver is registered directly in
 * LocalBroadcastHub's maps for ACTION_UPDATE_DATA, and onPause removes it; both hold the lock on
 * the receivers map.
 */
package com.renvomex.videobackgroundchanger.slideshow.activity;

import ads.AdHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import localbroadcast.LocalBroadcastHub;

import com.renvomex.videobackgroundchanger.slideshow.R;
import com.renvomex.videobackgroundchanger.slideshow.Slash_activty_minscren;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;

import helpers.AppSetup;
import app.ads.StoragePermissions;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class Activity_Splash extends Activity {
    public StoragePermissions permissionRequester;
    /**
     * Set by the start button and cleared when onRequestPermissionsResult acts on it; the prompt
     * shown from onCreate leaves it false, so a grant there does not navigate.
     */
    public Boolean finishRequested = false;
    public final UpdateReceiver updateReceiver = new UpdateReceiver();



    @Override
    @SuppressLint("NewApi")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cut_splash);
        AdHelper.initialize(this);
        AppSetup.init(this);

        this.permissionRequester = new StoragePermissions(this);
        if (permissionRequester.needsStoragePermission()) {
            StoragePermissions.requestStoragePermissions(permissionRequester);
        }

        ImageView startButton = findViewById(R.id.img_app_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // Set before the permission check, so a grant in the prompt that may follow
                // completes this tap.
                finishRequested = true;
                if (permissionRequester.needsStoragePermission()) {
                    StoragePermissions.requestStoragePermissions(permissionRequester);
                    return;
                }
                if (GlobalAppData.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(Activity_Splash.this, Slash_activty_minscren.class);
                    startActivity(intent);
                    finish();
                    AdHelper.onScreenChange(Activity_Splash.this);
                    return;
                }
                Toast.makeText(Activity_Splash.this, Activity_Splash.this.getResources().getString(R.string.internet_warning1), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public final void onPause() {
        // Unregister the update receiver from the local broadcast registry
        LocalBroadcastHub manager = LocalBroadcastHub.getInstance(this);
        synchronized (manager.receivers) {
            ArrayList<LocalBroadcastHub.ReceiverEntry> list = manager.receivers.remove(updateReceiver);
            if (list != null) {
                // Walking from the end lets entries be removed by index without skipping the next
                // one.
                for (int i = list.size() - 1; i >= 0; i--) {
                    LocalBroadcastHub.ReceiverEntry receiver = list.get(i);
                    receiver.dead = true;
                    for (int k = 0; k < receiver.filter.countActions(); k++) {
                        String action = receiver.filter.getAction(k);
                        ArrayList<LocalBroadcastHub.ReceiverEntry> receivers = manager.actions.get(action);
                        if (receivers != null) {
                            for (int j = receivers.size() - 1; j >= 0; j--) {
                                LocalBroadcastHub.ReceiverEntry rec = receivers.get(j);
                                // Only entries whose receiver is updateReceiver are removed; other
                                // receivers under the same action stay.
                                if (rec.receiver == updateReceiver) {
                                    rec.dead = true;
                                    receivers.remove(j);
                                }
                            }
                            // An action left with no receivers is dropped from the map.
                            if (receivers.size() <= 0) {
                                manager.actions.remove(action);
                            }
                        }
                    }
                }
            }
        }
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues only when no storage permission is still missing and start was tapped; the
        // flag is cleared first, so one tap navigates at most once.
        if (!permissionRequester.needsStoragePermission() && this.finishRequested) {
            this.finishRequested = false;
            if (GlobalAppData.isNetworkAvailable(getApplicationContext())) {
                startActivity(new Intent(this, Slash_activty_minscren.class));
                finish();
                AdHelper.onScreenChange(this);
                return;
            }
            Toast.makeText(this, getResources().getString(R.string.internet_warning1), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onResume() {
        // Register the update receiver in the local broadcast registry
        LocalBroadcastHub manager = LocalBroadcastHub.getInstance(this);
        IntentFilter filter = new IntentFilter("ACTION_UPDATE_DATA");
        synchronized (manager.receivers) {
            // Each resume adds a new entry, and onPause removes all of them, so entries do not
            // pile up across pause and resume.
            LocalBroadcastHub.ReceiverEntry receiver = new LocalBroadcastHub.ReceiverEntry(filter, updateReceiver);
            ArrayList<LocalBroadcastHub.ReceiverEntry> filters = manager.receivers.get(updateReceiver);
            if (filters == null) {
                filters = new ArrayList<>(1);
                manager.receivers.put(updateReceiver, filters);
            }
            filters.add(receiver);
            // The filter holds only ACTION_UPDATE_DATA, so the entry is listed under that one
            // action.
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList<LocalBroadcastHub.ReceiverEntry> entries = manager.actions.get(action);
                if (entries == null) {
                    entries = new ArrayList<>(1);
                    manager.actions.put(action, entries);
                }
                entries.add(receiver);
            }
        }
        super.onResume();
    }
}
