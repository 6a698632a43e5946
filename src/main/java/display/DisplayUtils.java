/*
 * Reads the context's display metrics: the screen width in pixels, and dp times density rounded to
 * whole pixels, so 10 dp at density 2.75 gives 27.5 and rounds to 28.
 */
package display;

import android.content.Context;

/**
 * Screen size and unit conversion.
 */
public final class DisplayUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
