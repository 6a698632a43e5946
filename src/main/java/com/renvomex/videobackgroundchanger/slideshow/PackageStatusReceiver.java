/*
 * Handles the store's install-referrer broadcast. After checking the intent, its action and its
 * extras, it stores the first-seen time and the referrer string in default shared preferences,
 * each only when not stored before, and then posts ACTION_UPDATE_DATA through LocalBroadcastHub.
 * The posting step works directly on the hub's own structures: it looks up the entries registered
 * for that action, matches each entry's filter, groups the matches into one PendingBroadcast and
 * wakes the hub's handler, which delivers them later.
 */
package com.renvomex.videobackgroundchanger.slideshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BaseBundle;
import android.preference.PreferenceManager;
import android.support.v4.media.StringBuilders;
import android.util.Log;

import localbroadcast.LocalBroadcastHub;

import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

public class PackageStatusReceiver extends BroadcastReceiver {
    public static final int INITIAL_STATE = 0;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Log.e("ReferrerReceiver", "Intent is null");
            return;
        }
        // Any other action is logged and ignored, so unrelated broadcasts reaching this receiver
        // change nothing.
        if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            Log.e("ReferrerReceiver", StringBuilders.startingWith("Wrong action! Expected: com.android.vending.INSTALL_REFERRER but was: ").append(intent.getAction()).toString());
            return;
        }
        // extras is read once here and used below; the null check calls getExtras again.
        BaseBundle extras = intent.getExtras();
        if (intent.getExtras() == null) {
            Log.e("ReferrerReceiver", "No data in intent");
            return;
        }
        long time = new Date().getTime();
        Context applicationContext = context.getApplicationContext();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext.getApplicationContext());
        // The contains check keeps the time of the first referral; later broadcasts never
        // overwrite it.
        if (!defaultSharedPreferences.contains("REFERRER_DATE")) {
            defaultSharedPreferences.edit().putLong("REFERRER_DATE", time).apply();
        }
        // A referrer extra that is absent gives null here.
        String str = (String) extras.get("referrer");
        Context applicationContext2 = context.getApplicationContext();
        SharedPreferences defaultSharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(applicationContext2.getApplicationContext());
        // Likewise only the first referrer string is kept.
        if (!defaultSharedPreferences2.contains("REFERRER_DATA")) {
            defaultSharedPreferences2.edit().putString("REFERRER_DATA", str).apply();
        }
        // Queues ACTION_UPDATE_DATA for every local receiver whose filter matches it.
        LocalBroadcastHub manager = LocalBroadcastHub.getInstance(context);
        Intent broadcastIntent = new Intent("ACTION_UPDATE_DATA");
        // The lock on manager.receivers covers reading the action table, marking entries and
        // appending to pendingBroadcasts, so these steps happen as one unit for any other code
        // that synchronizes on that map.
        synchronized (manager.receivers) {
            String action = broadcastIntent.getAction();
            // The MIME type used in filter matching; this intent has no data and no explicit type,
            // so it resolves to null.
            String resolveTypeIfNeeded = broadcastIntent.resolveTypeIfNeeded(manager.appContext.getContentResolver());
            Uri data = broadcastIntent.getData();
            String scheme = broadcastIntent.getScheme();
            Set<String> categories = broadcastIntent.getCategories();
            // All verbose logging below depends on FLAG_DEBUG_LOG_RESOLUTION being present in the
            // intent's flags.
            boolean debug = (broadcastIntent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
            if (debug) {
                Log.v("LocalBroadcastManager", "Resolving type " + resolveTypeIfNeeded + " scheme " + scheme + " of intent " + broadcastIntent);
            }
            // Only entries registered under this exact action are considered; with no list for it,
            // nothing is queued and no message is sent.
            ArrayList<LocalBroadcastHub.ReceiverEntry> entries = manager.actions.get(broadcastIntent.getAction());
            if (entries != null) {
                if (debug) {
                    Log.v("LocalBroadcastManager", "Action list: " + entries);
                }
                ArrayList<LocalBroadcastHub.ReceiverEntry> receivers = null;
                for (int i = 0; i < entries.size(); i++) {
                    LocalBroadcastHub.ReceiverEntry entry = entries.get(i);
                    if (debug) {
                        Log.v("LocalBroadcastManager", "Matching against filter " + entry.filter);
                    }
                    // queued marks an entry already collected in this pass, so the same entry
                    // object listed twice is added only once.
                    if (entry.queued) {
                        if (debug) {
                            Log.v("LocalBroadcastManager", "  Filter's target already added");
                        }
                    } else {
                        int match = entry.filter.match(action, resolveTypeIfNeeded, scheme, data, categories, "LocalBroadcastManager");
                        // IntentFilter.match returns a non-negative match quality on success and a
                        // negative NO_MATCH_* code on failure, which the debug branch turns into a
                        // reason word.
                        if (match >= 0) {
                            if (debug) {
                                StringBuilder builder = StringBuilders.startingWith("  Filter matched!  match=0x");
                                builder.append(Integer.toHexString(match));
                                Log.v("LocalBroadcastManager", builder.toString());
                            }
                            if (receivers == null) {
                                receivers = new ArrayList<>();
                            }
                            receivers.add(entry);
                            entry.queued = true;
                        } else if (debug) {
                            String reason = match == IntentFilter.NO_MATCH_CATEGORY ? "category" : match == IntentFilter.NO_MATCH_ACTION ? "action" : match == IntentFilter.NO_MATCH_DATA ? "data" : match == IntentFilter.NO_MATCH_TYPE ? "type" : "unknown reason";
                            Log.v("LocalBroadcastManager", "  Filter did not match: " + reason);
                        }
                    }
                }
                // The queued marks are reset before posting so the next broadcast can match these
                // entries again.
                if (receivers != null) {
                    for (int i2 = 0; i2 < receivers.size(); i2++) {
                        receivers.get(i2).queued = false;
                    }
                    manager.pendingBroadcasts.add(new LocalBroadcastHub.PendingBroadcast(broadcastIntent, receivers));
                    // A message is sent only when none is already waiting in the handler, so
                    // broadcasts posted in quick succession share a single wake-up.
                    if (!manager.handler.hasMessages(LocalBroadcastHub.MSG_EXEC_PENDING_BROADCASTS)) {
                        manager.handler.sendEmptyMessage(LocalBroadcastHub.MSG_EXEC_PENDING_BROADCASTS);
                    }
                }
            }
        }
    }
}
