/*
 * Gives the splash screen a receiver instance to register in LocalBroadcastHub, whose receivers
 * map is keyed on this object.
 */
package com.renvomex.videobackgroundchanger.slideshow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class UpdateReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Intentionally ignores received updates
    }
}
