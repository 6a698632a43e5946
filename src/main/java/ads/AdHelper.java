package ads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.AdManager;
import app.ads.NativeAdLoadCallback;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.renvomex.videobackgroundchanger.slideshow.R;

/**
 * The screens' ad helper: loads a native ad into a container, and the static hooks that load and
 * show the interstitial.
 */
public final class AdHelper {
    /** The value every screen builds its helper with; kept as given. */
    public final int size;

    public AdHelper(int size) {
        this.size = size;
    }

    /**
     * Puts a hidden native ad view into the container and requests an ad for it; the view is shown
     * and filled when an ad arrives (NativeAdLoadCallback).
     */
    public void loadNativeAd(Activity activity, FrameLayout container) {
        // With no container, nothing is inflated and no ad is requested.
        if (container == null) {
            return;
        }
        AdManager adManager = new AdManager();
        // Not attached by inflate itself: it is added below, after the old views are cleared.
        adManager.nativeAdView = (NativeAdView) LayoutInflater.from(activity).inflate(R.layout.native_ad, container, false);
        // Stays hidden until an ad arrives, so no empty ad frame shows if none does.
        adManager.nativeAdView.setVisibility(View.GONE);
        // Repeated calls replace the previous ad view instead of stacking.
        container.removeAllViews();
        container.addView(adManager.nativeAdView);
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.ads_native))
                .forNativeAd(new NativeAdLoadCallback(adManager))
                .build();
        adLoader.loadAd(AdManager.buildAdRequest(activity));
    }

    public static void initialize(Activity activity) {
        AdManager.loadInterstitialAd(activity);
    }

    /**
     * Every screen change tries the interstitial.
     */
    public static void onScreenChange(Activity activity) {
        showInterstitial(activity);
    }

    public static void handleExit(Activity activity) {
        showInterstitial(activity);
    }

    /**
     * Shows only when AdManager holds an interstitial; otherwise nothing happens.
     */
    static void showInterstitial(Activity activity) {
        if (AdManager.interstitialAd != null) {
            AdManager.interstitialAd.show(activity);
        }
    }
}
