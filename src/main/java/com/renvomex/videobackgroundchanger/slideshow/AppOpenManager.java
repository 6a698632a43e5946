package com.renvomex.videobackgroundchanger.slideshow;

import adload.LoadError;
import adload.LoadRequest;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.u_2;

import com.renvomex.videobackgroundchanger.slideshow.activity.Activity_Splash;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;

import helper.AppOpenCallback;

import openad.OpenAdHandle;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public static boolean currentActivity;
    public Activity foregroundActivity;
    public OpenAdHandle appOpenAd = null;
    public final GlobalAppData appData;
    public long loadTime = 0;

    public AppOpenManager(GlobalAppData globalAppData) {
        this.appData = globalAppData;
        globalAppData.registerActivityLifecycleCallbacks(this);
        u_2.q.f.a(this);
    }

    public void loadAd() {
        if (appOpenAd != null && isAdAvailable()) {
            return;
        }

        OpenAdHandle.LoadListener listener = new OpenAdHandle.LoadListener() {
            @Override
            public final void onLoaded(Object obj) {
                AppOpenManager.this.appOpenAd = (OpenAdHandle) obj;
                AppOpenManager.this.loadTime = new Date().getTime();
            }

            @Override
            public final void onFailed(LoadError error) {
            }
        };

        String appOpenId = appData.getResources().getString(R.string.app_open_ads);
        LoadRequest.Builder builder = new LoadRequest.Builder();
        LoadRequest request = new LoadRequest(builder);
        OpenAdHandle.load(this.appData, appOpenId, request, listener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!GlobalAppData.sInitialized) {
            if (foregroundActivity instanceof Activity_Splash) {
                loadAd();
            } else {
                android.util.Log.d("AppOpenManager", "showAdIfAvailable " + (!currentActivity) + " " + (appOpenAd != null) + " "
                        + isAdAvailable());
                if (!currentActivity && appOpenAd != null && isAdAvailable()) {
                    Log.d("AppOpenManager", "Will show ad.");
                    appOpenAd.setContentCallback(new AppOpenCallback(this));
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
        return new Date().getTime() - this.loadTime < 14400000L;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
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
