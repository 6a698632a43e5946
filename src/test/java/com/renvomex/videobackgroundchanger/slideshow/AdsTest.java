/*
 * Robolectric tests for the ad code. They cover how consent status shapes the ad request, how a
 * native ad's secondary line is shown, that a failed interstitial load leaves no ad, and the
 * four-hour limit after which a loaded app-open ad stops counting as available. Consent is stored
 * per app, so it is reset to UNKNOWN after each test.
 */
package com.renvomex.videobackgroundchanger.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ads.AdManager;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro.GlobalAppData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own fully set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The consent status set by one test would otherwise carry into later tests and change their
     * requests.
     */
    @After
    public void resetConsent() {
        ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.UNKNOWN);
    }

    /**
     * The npa extra must be absent for UNKNOWN and PERSONALIZED consent and equal "1" only for
     * NON_PERSONALIZED.
     */
    @Test
    public void adRequestAsksForNonPersonalizedAdsOnlyWithThatConsent() {
        AdRequest unknown = AdManager.buildAdRequest(activity);
        assertFalse(unknown.getNetworkExtrasBundle(AdMobAdapter.class).containsKey("npa"));
        ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.PERSONALIZED);
        assertFalse(AdManager.buildAdRequest(activity).getNetworkExtrasBundle(AdMobAdapter.class).containsKey("npa"));
        ConsentInformation.getInstance(activity).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        assertEquals("1", AdManager.buildAdRequest(activity).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    /**
     * Stub native ad with a headline and the given advertiser; the store and the other assets are
     * null.
     */
    private static NativeAd nativeAd(String advertiser) {
        return new NativeAd() {
            public String getHeadline() { return "Headline"; }
            public String getBody() { return null; }
            public String getCallToAction() { return null; }
            public Image getIcon() { return null; }
            public String getStore() { return null; }
            public String getAdvertiser() { return advertiser; }
            public MediaContent getMediaContent() { return null; }
        };
    }

    /**
     * Without a store, the secondary line is INVISIBLE when there is no advertiser and shows the
     * advertiser's name when there is one. The same view is bound twice, so the second bind must
     * also undo the first bind's hiding.
     */
    @Test
    public void withoutAStoreTheSecondLineShowsTheAdvertiserOrHides() {
        NativeAdView view = (NativeAdView) LayoutInflater.from(activity).inflate(R.layout.native_ad, null);
        TextView line = view.findViewById(R.id.secondary);
        AdManager.bindNativeAd(nativeAd(null), view);
        assertEquals(View.INVISIBLE, line.getVisibility());
        AdManager.bindNativeAd(nativeAd("Acme"), view);
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals("Acme", line.getText().toString());
    }

    @Test
    public void failedInterstitialLoadLeavesNoAd() {
        AdManager.loadInterstitialAd(activity);
        // Checked straight after the call, so the static field must still be null once this load
        // has not succeeded.
        assertNull(AdManager.interstitialAd);
    }

    /**
     * Four hours is 14,400,000 ms. A load 4 h − 60 s ago is still available, and one 4 h + 1 ms
     * ago is not, so the limit lies between the two.
     */
    @Test
    public void appOpenAdIsAvailableForFourHours() {
        AppOpenManager manager = new AppOpenManager(GlobalAppData.sInstance);
        manager.loadTime = new Date().getTime() - 4 * 3600 * 1000L + 60_000;
        assertTrue(manager.isAdAvailable());
        manager.loadTime = new Date().getTime() - 4 * 3600 * 1000L - 1;
        assertFalse(manager.isAdAvailable());
    }
}
