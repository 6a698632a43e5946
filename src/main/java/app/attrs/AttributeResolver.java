package app.attrs;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads theme attributes of a context.
 */
public final class AttributeResolver {

    /**
     * The boolean the context's theme gives the attribute, or the default when the theme leaves it
     * unset or gives it another type.
     */
    public static boolean resolveBoolean(Context context, int attributeResId, boolean defaultValue) {
        TypedValue value = new TypedValue();
        // Passing true follows references to the final value. Any type other than boolean falls
        // back to the default.
        if (context.getTheme().resolveAttribute(attributeResId, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            // The boolean is stored as zero or non-zero.
            return value.data != 0;
        }
        return defaultValue;
    }
}
