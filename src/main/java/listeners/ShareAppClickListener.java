/*
 * Sends a plain-text share intent whose text holds the app name from resources and a store link
 * built from the running package name.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvomex.videobackgroundchanger.slideshow.R;

/**
 * Shares the app's store link as text, as the main menu's Share app does.
 */
public final class ShareAppClickListener implements View.OnClickListener {
    public final Activity activity;

    public ShareAppClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The new-task flag is set on the intent. Any exception while starting it, such as no
            // app being able to take the share, ends in a short toast instead of a crash.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, "Download this Application to Create your own " + activity.getResources().getString(R.string.app_name)
                    + "\n\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity.getApplicationContext(), "Error , Please try Again", Toast.LENGTH_SHORT).show();
        }
    }
}
