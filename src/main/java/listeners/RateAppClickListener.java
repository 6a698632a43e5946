/*
 * Shows the rating dialog over the listener's activity, resolving the accent colour resource to a
 * colour int for the Rate now button.
 */
package listeners;

import android.app.Activity;
import android.view.View;

import com.renvomex.videobackgroundchanger.slideshow.R;

import rating.RateDialog;

/**
 * Opens the rating dialog, as the main menu's Rate does.
 */
public final class RateAppClickListener implements View.OnClickListener {
    public final Activity activity;

    public RateAppClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RateDialog.show(activity, activity.getResources().getColor(R.color.colorAccent));
    }
}
