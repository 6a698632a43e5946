/*
 * Handles a click on one star of a row of image buttons. Stars up to the clicked one get the
 * active drawable and the rest the inactive one. The count is stored in RatingState.rating, the
 * given button is enabled and relabelled, and the layout is shown only for ratings 1 to 3.
 */
package ui.rating;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.renvomex.videobackgroundchanger.slideshow.R;

public final class StarRatingClickListener implements View.OnClickListener {

    @NonNull
    public final ImageButton[] stars;

    @NonNull
    public final AppCompatButton button;

    public final String text;

    @NonNull
    public final LinearLayout layout;

    public StarRatingClickListener(@NonNull ImageButton[] stars, @NonNull AppCompatButton button,
                            final String text, @NonNull LinearLayout layout) {
        this.stars = stars;
        this.button = button;
        this.text = text;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Stars are matched by view ID, so they need distinct IDs; the first match wins.
        int i = 0;
        for (; i < stars.length; ++i) {
            if (stars[i].getId() == v.getId()) {
                break;
            }
        }
        // clicked view is not one of the stars
        if (i == stars.length) {
            // -1 leaves the star images as they were and makes the stored rating 0.
            i = -1;
        }
        if (i != -1) {
            for (int j = 0; j <= i; ++j) {
                stars[j].setImageResource(R.drawable.ic_star_active);
            }
            for (int j = i + 1; j < stars.length; ++j) {
                stars[j].setImageResource(R.drawable.ic_star_deactive);
            }
        }
        // This runs even when the click missed every star.
        button.setEnabled(true);
        button.setText(text);
        // Example: clicking the third of five stars gives i = 2, lights stars 0 to 2 and stores 3,
        // which shows the layout.
        RatingState.rating = i + 1;
        if (RatingState.rating == 1 || RatingState.rating == 2 || RatingState.rating == 3) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

}
