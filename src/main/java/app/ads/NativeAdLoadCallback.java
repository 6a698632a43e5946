package app.ads;

import app.nativead.NativeAdData;

import java.util.Date;

/**
 * Stores the loaded ad and its load time in epoch milliseconds, then shows and fills the manager's
 * view.
 */
public final class NativeAdLoadCallback implements NativeAdData.OnLoadedListener {
    public final AdManager adManager;

    @Override
    public final void onLoaded(NativeAdData nativeAd) {
        AdManager.nativeAd = nativeAd;
        AdManager.lastAdLoadTime = new Date().getTime();
        // adManager.nativeAdView must be set before the load completes.
        adManager.nativeAdView.setVisibility(0);
        AdManager.bindNativeAd(nativeAd, adManager.nativeAdView);
    }

    public NativeAdLoadCallback(AdManager adManager) {
        this.adManager = adManager;
    }
}
