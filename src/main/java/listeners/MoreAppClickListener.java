package listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store's search for the publisher's apps, as the main menu's More apps does.
 */
public final class MoreAppClickListener implements View.OnClickListener {
    public final Activity activity;

    public MoreAppClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Without a store app, no activity handles the market: link and the tap does nothing.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SampleStudio")));
        } catch (Exception ignored) {
        }
    }
}
