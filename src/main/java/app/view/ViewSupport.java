package app.view;

import android.view.View;

import java.util.WeakHashMap;

/**
 * View helpers for behaviours and accessibility commands.
 */
public final class ViewSupport {
    public static final WeakHashMap<View, ViewAnimation> animationMap = new WeakHashMap<>();

    public static void offsetLeftAndRight(View view, int offset) {
        view.offsetLeftAndRight(offset);
    }

    public static final class Layout {
        /** 0 for left-to-right, 1 for right-to-left. */
        public static int getLayoutDirection(View view) {
            return view.getLayoutDirection();
        }
    }
}
