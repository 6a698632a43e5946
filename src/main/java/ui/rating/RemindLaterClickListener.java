/*
 * On a remind-later click, writes -1 under SP_KEY_LAST_ASK_TIME in the private SP_RATE_LIBRARY
 * preferences and then dismisses the dialog. Unlike the rate-now handler, it leaves
 * SP_KEY_RATE_APP untouched.
 */
package ui.rating;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.annotation.NonNull;

public final class RemindLaterClickListener implements View.OnClickListener {

    @NonNull
    public final Activity activity;

    @NonNull
    public final Dialog dialog;

    public RemindLaterClickListener(@NonNull Activity activity, @NonNull Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences pSharedPreferences = activity.getSharedPreferences("SP_RATE_LIBRARY", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEdit = pSharedPreferences.edit();
        spEdit.putLong("SP_KEY_LAST_ASK_TIME", -1);
        // apply returns before the disk write ends, so dismissing does not wait for storage.
        spEdit.apply();
        dialog.dismiss();
    }

}
