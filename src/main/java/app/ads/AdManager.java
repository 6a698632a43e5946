package app.ads;

import android.app.Activity;
import android.os.Bundle;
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
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.renvomex.videobackgroundchanger.slideshow.R;

/**
 * Ad state lives in static fields shared across the process; only nativeAdView is per instance.
 */
public final class AdManager {
    public static long lastAdLoadTime;
    public static InterstitialAd interstitialAd;
    public static NativeAd nativeAd;
    public static AdCloseListener loadListener;
    public NativeAdView nativeAdView;

    public static AdRequest buildAdRequest(Activity activity) {
        Bundle bundle = new Bundle();
        // Non-personalized consent adds the "npa" = "1" extra, which requests non-personalized
        // ads.
        if (ConsentInformation.getInstance(activity).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
            bundle.putString("npa", "1");
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        return builder.build();
    }

    /**
     * Registers the layout's child views with the ad view by id, then fills them. Visibility 0, 4
     * and 8 are VISIBLE, INVISIBLE and GONE. A missing body or call to action keeps its space,
     * while a missing icon collapses.
     */
    public static void bindNativeAd(NativeAd nativeAd, NativeAdView nativeAdView) {
        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.media_view));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.primary));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.cta));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.rating_bar));
        nativeAdView.setStoreView(nativeAdView.findViewById(R.id.secondary));
        ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        // The media view and store view are null-checked because findViewById returns null when
        // the layout lacks them.
        if (nativeAdView.getMediaView() != null) {
            nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }
        if (nativeAd.getBody() == null) {
            nativeAdView.getBodyView().setVisibility(4);
        } else {
            nativeAdView.getBodyView().setVisibility(0);
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            nativeAdView.getCallToActionView().setVisibility(4);
        } else {
            nativeAdView.getCallToActionView().setVisibility(0);
            ((TextView) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            nativeAdView.getIconView().setVisibility(8);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            nativeAdView.getIconView().setVisibility(0);
        }
        if (nativeAdView.getStoreView() != null) {
            if (nativeAd.getStore() == null) {
                // Without a store, the same view shows the advertiser, or is hidden without one.
                if (nativeAd.getAdvertiser() == null) {
                    nativeAdView.getStoreView().setVisibility(4);
                } else {
                    ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getAdvertiser());
                    nativeAdView.getStoreView().setVisibility(0);
                }
            } else {
                nativeAdView.getStoreView().setVisibility(0);
                ((TextView) nativeAdView.getStoreView()).setText(nativeAd.getStore());
            }
        }
        // The ad is attached last, after every asset view is registered and filled.
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Loading is asynchronous and interstitialAd stays as it is until a result arrives. Success
     * stores the ad with a callback bound to the same activity; failure clears the slot.
     */
    public static void loadInterstitialAd(Activity activity) {
        final Activity activity2 = activity;
        InterstitialAd.load(activity, activity.getResources().getString(R.string.ads_interstial), buildAdRequest(activity), new InterstitialAdLoadCallback() {
            @Override
            public final void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                ad.setFullScreenContentCallback(new InterstitialCallback(activity2));
            }

            @Override
            public final void onAdFailedToLoad(LoadAdError error) {
                interstitialAd = null;
            }
        });
    }
}
