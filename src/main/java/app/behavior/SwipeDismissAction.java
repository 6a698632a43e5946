/*
 * Command that dismisses a view without a gesture, when its SwipeDismissBehavior allows it, by
 * shifting the view one width sideways and making it fully transparent.
 */
package app.behavior;

import android.view.View;

import app.accessibility.ViewCommand;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class SwipeDismissAction implements ViewCommand {
    public final SwipeDismissBehavior swipeBehavior;

    @Override
    public final boolean perform(View view) {
        boolean dismissToLeft = false;
        if (!swipeBehavior.canSwipeDismissView(view)) {
            return false;
        }
        boolean isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int direction = swipeBehavior.swipeDirection;
        // Slide the view out to the left for start-to-end in RTL or end-to-start in LTR
        if ((direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && isRtl)
                || (direction == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !isRtl)) {
            dismissToLeft = true;
        }
        int width = view.getWidth();
        if (dismissToLeft) {
            // Example: a 300 px wide view in LTR with END_TO_START moves by -300, to the left.
            // Every other case, including any-direction swipes, moves it 300 to the right.
            width = -width;
        }
        view.offsetLeftAndRight(width);
        view.setAlpha(0.0f);
        return true;
    }

    public SwipeDismissAction(SwipeDismissBehavior swipeDismissBehavior) {
        this.swipeBehavior = swipeDismissBehavior;
    }
}
