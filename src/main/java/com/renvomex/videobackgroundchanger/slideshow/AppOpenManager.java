/*
 * Loads and shows a full-screen app-open ad when the app process comes to the foreground. The
 * constructor registers this object for per-activity callbacks, which keep foregroundActivity
 * pointing at the latest started or resumed activity, and for process lifecycle events, whose
 * ON_START calls onStart. onStart preloads an ad while the splash activity is in front, and
 * otherwise shows a cached ad that is still fresh or falls back to loading a new one. loadAd fills
 * appOpenAd and loadTime later, from its load callback.
 */
package com.renvomex.videobackgroundchanger.slideshow;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.renvomex.videobackgroundchanger.slideshow.activity.Activity_Splash;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;

import app.ads.AppOpenCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static flag that onStart checks before showing, so an ad is not shown over one already on
     * screen; this class only reads it.
     */
    public static boolean isShowingAd;
    public Activity foregroundActivity;
    public AppOpenAd appOpenAd = null;
    public final GlobalAppData appData;
    /**
     * Wall-clock milliseconds of the last successful load. At 0, before any load, isAdAvailable
     * compares the current time against the epoch and returns false.
     */
    public long loadTime = 0;

    public AppOpenManager(GlobalAppData globalAppData) {
        this.appData = globalAppData;
        globalAppData.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadAd() {
        // A new request is skipped only while the cached ad is under four hours old; an older ad
        // is replaced by a fresh load.
        if (appOpenAd != null && isAdAvailable()) {
            return;
        }

        AppOpenAd.AppOpenAdLoadCallback listener = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public final void onAdLoaded(AppOpenAd ad) {
                AppOpenManager.this.appOpenAd = ad;
                AppOpenManager.this.loadTime = new Date().getTime();
            }

            @Override
            public final void onAdFailedToLoad(LoadAdError error) {
            }
        };

        String appOpenId = appData.getResources().getString(R.string.app_open_ads);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = builder.build();
        AppOpenAd.load(this.appData, appOpenId, request, listener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // All ad handling is skipped once GlobalAppData.sInitialized is true; the final log line
        // still runs.
        if (!GlobalAppData.sInitialized) {
            if (foregroundActivity instanceof Activity_Splash) {
                loadAd();
            } else {
                android.util.Log.d("AppOpenManager", "showAdIfAvailable " + (!isShowingAd) + " " + (appOpenAd != null) + " "
                        + isAdAvailable());
                if (!isShowingAd && appOpenAd != null && isAdAvailable()) {
                    Log.d("AppOpenManager", "Will show ad.");
                    appOpenAd.setFullScreenContentCallback(new AppOpenCallback(this));
                    appOpenAd.show(foregroundActivity);
                } else {
                    android.util.Log.d("AppOpenManager", "Can not show ad.");
                    loadAd();
                }
            }

        }
        Log.d("AppOpenManager", "onStart");
    }

    // A loaded ad counts as available for four hours.
    public boolean isAdAvailable() {
        // Example: an ad loaded three hours ago gives 10,800,000 < 14,400,000, which is true;
        // after exactly four hours the difference is no longer smaller and the ad counts as stale.
        return new Date().getTime() - this.loadTime < 14400000L;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference whichever activity is destroyed, so it stays null until another
        // activity starts or resumes.
        foregroundActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        foregroundActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        foregroundActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
