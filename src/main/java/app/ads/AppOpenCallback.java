package app.ads;

import androidx.fragment.app.u_2;

import com.renvomex.videobackgroundchanger.slideshow.AppOpenManager;

public final class AppOpenCallback extends u_2 {
    public final AppOpenManager appOpenManager;

    /**
     * Clears the current ad and the showing flag before fetching another, so the fetch starts from
     * an empty slot.
     */
    @Override
    public final void e() {
        AppOpenManager manager = this.appOpenManager;
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.fetchAd();
    }

    @Override
    public final void f() {
    }

    @Override
    public final void g() {
        // Sets the static showing flag, which e() clears again.
        AppOpenManager.isShowingAd = true;
    }

    public AppOpenCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }
}
