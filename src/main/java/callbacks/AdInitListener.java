package callbacks;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Ad SDK start-up callback; the banner does not wait for it.
 */
public final class AdInitListener implements OnInitializationCompleteListener {
    /**
     * The status is ignored; neither success nor failure changes anything.
     */
    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}
