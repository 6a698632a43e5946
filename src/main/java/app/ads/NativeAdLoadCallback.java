/*
 * Receives a loaded native ad and records it and its load time in AdManager's static fields. It
 * then shows and fills the owning AdManager's nativeAdView, which must be set before the load
 * completes.
 */
package app.ads;

import android.view.View;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Date;

public final class NativeAdLoadCallback implements NativeAd.OnNativeAdLoadedListener {
    public final AdManager adManager;

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        AdManager.nativeAd = nativeAd;
        AdManager.lastAdLoadTime = new Date().getTime();
        adManager.nativeAdView.setVisibility(View.VISIBLE);
        AdManager.bindNativeAd(nativeAd, adManager.nativeAdView);
    }

    public NativeAdLoadCallback(AdManager adManager) {
        this.adManager = adManager;
    }
}
