/*
 * Builds a new banner, puts it into the music screen's container in place of any earlier view, and
 * sizes it in dp to the container's width. It is run once the container has been laid out.
 */
package callbacks;

import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.renvomex.videobackgroundchanger.slideshow.R;
import com.renvomex.videobackgroundchanger.slideshow.activity.MusicSelectionActivity;

/**
 * Puts an adaptive banner as wide as the laid-out container into it.
 */
public final class AdContainerRunnable implements Runnable {
    public final MusicSelectionActivity activity;

    public AdContainerRunnable(MusicSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adView = new AdView(activity);
        activity.adView.setAdUnitId(activity.getResources().getString(R.string.ads_banners));
        // Clearing the container first means a repeated run replaces the banner instead of
        // stacking a second one.
        activity.adViewContainer.removeAllViews();
        activity.adViewContainer.addView(activity.adView);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float width = activity.adViewContainer.getWidth();
        // A container not yet laid out has width 0, so the screen width is used instead.
        if (width == 0) {
            width = metrics.widthPixels;
        }
        // The adaptive size needs the width in dp: 1080 px at density 2.75 gives 392.
        activity.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (width / metrics.density)));
        activity.adView.loadAd(new AdRequest.Builder().build());
    }
}
