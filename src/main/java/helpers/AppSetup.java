/*
 * Initialises the Mobile Ads SDK with the given activity, passing a new EmptyAdListener as the
 * initialisation-complete listener.
 */
package helpers;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;

import com.renvomex.videobackgroundchanger.slideshow.activity.EmptyAdListener;

/**
 * Splash set-up: starts the ad SDK.
 */
public final class AppSetup {
    public static void init(Activity activity) {
        MobileAds.initialize(activity, new EmptyAdListener());
    }
}
