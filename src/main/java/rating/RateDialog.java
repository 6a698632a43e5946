/*
 * Builds and shows a title-less dialog from the rate layout and gives each control its own
 * listener; the five star buttons share one listener that holds the stars, the Rate now button,
 * its label text and the feedback view. The window background is made transparent so the layout's
 * own background shows, and the decor view's touch listener is given the dialog and an empty Rect.
 */
package rating;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.renvomex.videobackgroundchanger.slideshow.R;

import ui.rating.DismissClickListener;
import ui.rating.RateNowClickListener;
import ui.rating.RatingState;
import ui.rating.RemindLaterClickListener;
import ui.rating.StarRatingClickListener;
import ui.touch.OutsideTouchListener;

/**
 * The rating dialog: five stars, Rate now, Remind me later and a close control. Ratings of 1 to 3
 * show the feedback note; the Rate now button takes the accent colour.
 */
public final class RateDialog {

    public static Dialog show(Activity activity, int color) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);
        // RatingState.rating is static, so it is reset here or the previous showing's choice would
        // carry over.
        RatingState.rating = 0;
        ImageButton[] stars = {
                dialog.findViewById(R.id.rate_star1), dialog.findViewById(R.id.rate_star2),
                dialog.findViewById(R.id.rate_star3), dialog.findViewById(R.id.rate_star4),
                dialog.findViewById(R.id.rate_star5)};
        AppCompatButton rateNow = dialog.findViewById(R.id.rate_now);
        rateNow.setBackgroundColor(color);
        LinearLayout feedback = dialog.findViewById(R.id.rate_feedback);
        StarRatingClickListener starListener = new StarRatingClickListener(stars, rateNow,
                activity.getString(R.string.rate_now), feedback);
        for (ImageButton star : stars) {
            star.setOnClickListener(starListener);
        }
        rateNow.setOnClickListener(new RateNowClickListener(activity, activity.getString(R.string.rate_thanks), dialog));
        dialog.findViewById(R.id.rate_later).setOnClickListener(new RemindLaterClickListener(activity, dialog));
        dialog.findViewById(R.id.rate_dismiss).setOnClickListener(new DismissClickListener(dialog));
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setOnTouchListener(new OutsideTouchListener(dialog, new Rect()));
        // Shown only after every listener is in place; the dialog is also returned to the caller.
        dialog.show();
        return dialog;
    }
}
