package com.renvomex.videobackgroundchanger.slideshow.photo.gallery.pro;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Ads initialization callback; the result is ignored, and the banner is loaded without waiting for
 * it.
 */
public final class PhotoSelectionActivity$AdsInitListener implements OnInitializationCompleteListener {
    public PhotoSelectionActivity$AdsInitListener() {
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
