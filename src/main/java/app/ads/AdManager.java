/*
 * Shared ad state and helpers for the Google Mobile Ads SDK. Static fields hold the current
 * interstitial, the last native ad with its load time, and a close listener. loadInterstitialAd
 * fills interstitialAd and attaches an InterstitialCallback, which clears the field once the ad
 * shows and reloads after it is dismissed. buildAdRequest builds every request and adds the
 * non-personalized flag from the stored consent status. bindNativeAd copies a native ad's assets
 * into a layout, and the instance field nativeAdView is where NativeAdLoadCallback binds a loaded
 * ad.
 */
package app.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.renvomex.videobackgroundchanger.slideshow.R;

public final class AdManager {
    /**
     * Wall-clock milliseconds of the last native ad load, set by NativeAdLoadCallback.
     */
    public static long lastAdLoadTime;
    /**
     * Null until a load succeeds, after a failed load, and from the moment an ad starts showing.
     */
    public static InterstitialAd interstitialAd;
    public static NativeAd nativeAd;
    /**
     * Notified by InterstitialCallback when an interstitial is dismissed; may be null.
     */
    public static AdCloseListener loadListener;
    public NativeAdView nativeAdView;

    /**
     * The extras bundle is always attached, and it is empty unless consent is non-personalized, so
     * only that status changes the request.
     */
    public static AdRequest buildAdRequest(Activity activity) {
        Bundle bundle = new Bundle();
        if (ConsentInformation.getInstance(activity).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            bundle.putString("npa", "1");
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        return builder.build();
    }

    /**
     * Registers the layout's child views with the ad view by id, then fills them. A missing body
     * or call to action keeps its space, while a missing icon collapses.
     */
    public static void bindNativeAd(NativeAd nativeAd, NativeAdView nativeAdView) {
        // The headline, body, call to action and icon views are used without null checks, so the
        // layout must contain them all. The headline, body and call to action must be TextViews
        // and the icon an ImageView.
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.media_view));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.primary));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.cta));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.rating_bar));
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.secondary));
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        // The media view is optional in the layout and skipped when absent.
        if (nativeAdView.getMediaView() != null) {
            nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }
        if (nativeAd.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAdView.getStoreView() != null) {
            if (nativeAd.getStore() == null) {
                // Without a store, the same view shows the advertiser, or is hidden without one.
                if (nativeAd.getAdvertiser() == null) {
                    nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getAdvertiser());
                    nativeAdView.getStoreView().setVisibility(View.VISIBLE);
                }
            } else {
                nativeAdView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
            }
        }
        // Registered last, after every asset view has been set and filled.
        nativeAdView.setNativeAd(nativeAd);
    }

    public static void loadInterstitialAd(Activity activity) {
        // The ad unit id comes from a string resource, and each call starts a new load whose
        // result replaces the static field.
        InterstitialAd.load(activity, activity.getResources().getString(R.string.ads_interstial), buildAdRequest(activity), new InterstitialAdLoadCallback() {
            @Override
            public final void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                // Attaching this callback is what makes a dismissal trigger the next load.
                ad.setFullScreenContentCallback(new InterstitialCallback(activity));
            }

            @Override
            public final void onAdFailedToLoad(LoadAdError error) {
                // No retry is made here, so the field stays null until loadInterstitialAd is
                // called again.
                interstitialAd = null;
            }
        });
    }
}
