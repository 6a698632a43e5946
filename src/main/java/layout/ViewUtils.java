package layout;

import android.view.View;

/**
 * Where a view sits in its window, to turn window touch coordinates into the view's own.
 */
public final class ViewUtils {
    public static int getOffsetX(View view) {
        int[] location = new int[2];
        // These are window coordinates, so subtract them from window-relative touch points, not
        // screen ones.
        view.getLocationInWindow(location);
        return location[0];
    }

    public static int getOffsetY(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }
}
