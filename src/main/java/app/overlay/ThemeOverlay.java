package app.overlay;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

/**
 * Wraps a view's context in the theme its android:theme attribute names, so the view resolves its
 * styles against that overlay.
 */
public final class ThemeOverlay {

    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The default style can supply the theme when the layout itself does not.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.theme}, defStyleAttr, defStyleRes);
        int theme = a.getResourceId(0, 0);
        // The id is read before the array is recycled.
        a.recycle();
        // Without a theme attribute the id is 0, and the context comes back unwrapped.
        return theme == 0 ? context : new ContextThemeWrapper(context, theme);
    }
}
