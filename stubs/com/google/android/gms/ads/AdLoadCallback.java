// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): every load answers "no fill".
package com.google.android.gms.ads;

public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public static <T> void answerNoFill(AdLoadCallback<T> callback) {
        callback.onAdFailedToLoad(LoadAdError.noFill());
    }
}
