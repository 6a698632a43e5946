// Stand-in for Material's SwipeDismissBehavior: the swipe direction and the dismiss check.
package com.google.android.material.behavior;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Handles no touches, so nothing is dragged or dismissed, unlike Material's.
 */
public class SwipeDismissBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int SWIPE_DIRECTION_START_TO_END = 0;
    public static final int SWIPE_DIRECTION_END_TO_START = 1;
    public static final int SWIPE_DIRECTION_ANY = 2;

    public int swipeDirection = SWIPE_DIRECTION_ANY;

    public void setSwipeDirection(int direction) {
        swipeDirection = direction;
    }

    public boolean canSwipeDismissView(View view) {
        return true;
    }
}
