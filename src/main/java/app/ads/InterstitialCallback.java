/*
 * Full-screen callback attached to each loaded interstitial. When the ad shows it empties
 * AdManager.interstitialAd. When it is dismissed it notifies AdManager.loadListener, loads the
 * next interstitial with the stored activity and clears GlobalAppData.sInitialized.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;

import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;

public final class InterstitialCallback extends FullScreenContentCallback {
    public final Activity activity;

    @Override
    public final void onAdDismissedFullScreenContent() {
        AdCloseListener listener = AdManager.loadListener;
        if (listener != null) {
            listener.onAdClosed();
        }
        AdManager.loadInterstitialAd(this.activity);
        GlobalAppData.sInitialized = false;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        AdManager.interstitialAd = null;
    }

    public InterstitialCallback(Activity activity) {
        this.activity = activity;
    }
}
