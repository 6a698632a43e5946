/*
 * Handles the rate-now click of a rating dialog. It writes false under SP_KEY_RATE_APP and -1
 * under SP_KEY_LAST_ASK_TIME in the private SP_RATE_LIBRARY preferences. It then compares the
 * rating kept in RatingState with the threshold: high ratings open this app's store page, and low
 * ones show the given message as a toast. The dialog is dismissed in both cases.
 */
package ui.rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

public final class RateNowClickListener implements View.OnClickListener {

    @NonNull
    public final Activity activity;

    public final int ratingThreshold;

    public final String message;

    @NonNull
    public final Dialog dialog;

    public RateNowClickListener(@NonNull Activity activity,
                         final String message, @NonNull Dialog dialog) {
        this.activity = activity;
        // Fixed at 4. The check in onClick would turn any value outside 1 to 5 into 1.
        this.ratingThreshold = 4;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences p_sp = activity.getSharedPreferences("SP_RATE_LIBRARY", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = p_sp.edit();
        spEdit.putBoolean("SP_KEY_RATE_APP", false);
        // apply updates memory at once and writes to disk in the background without reporting
        // errors.
        spEdit.apply();

        SharedPreferences p_sp1 = activity.getSharedPreferences("SP_RATE_LIBRARY", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit1 = p_sp1.edit();
        spEdit1.putLong("SP_KEY_LAST_ASK_TIME", -1);
        spEdit1.apply();

        int temp = ratingThreshold;
        if (temp < 1 || temp > 5) {
            temp = 1;
        }
        // Example with threshold 4: ratings 4 and 5 open the store; 1 to 3, and 0 from a click
        // that missed every star, show the message.
        if (RatingState.rating >= temp) {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // If no app handles the market URI, startActivity throws ActivityNotFoundException and
            // a toast is shown instead.
            try {
                activity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, " unable to find google play app", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, this.message, Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }

}
