/*
 * Closes the dialog it was built with on any click, whichever view was clicked.
 */
package ui.rating;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;

public final class DismissClickListener implements View.OnClickListener {

    @NonNull
    public final Dialog dialog;

    public DismissClickListener(@NonNull Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
