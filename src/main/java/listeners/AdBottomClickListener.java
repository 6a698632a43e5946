package listeners;

import android.app.Activity;
import android.view.View;

/**
 * The bottom ad control: it leads to the publisher's other apps, like More apps.
 */
public final class AdBottomClickListener implements View.OnClickListener {
    public final MoreAppClickListener moreApps;

    public AdBottomClickListener(Activity activity) {
        this.moreApps = new MoreAppClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        // Delegating means both controls open the same store search.
        moreApps.onClick(view);
    }
}
