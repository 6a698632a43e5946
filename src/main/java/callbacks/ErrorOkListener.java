/*
 * Closes the music screen when OK is pressed on its error dialog.
 */
package callbacks;

import android.content.DialogInterface;

import com.renvomex.videobackgroundchanger.slideshow.activity.MusicSelectionActivity;

/**
 * OK on the error dialog leaves the music screen.
 */
public final class ErrorOkListener implements DialogInterface.OnClickListener {
    public final MusicSelectionActivity activity;

    public ErrorOkListener(MusicSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The screen is finished whichever button index is passed in.
        activity.finish();
    }
}
