/*
 * Text view that takes its line height from its text appearance when the view does not set one
 * itself. The constructor first resolves the view's own line height attributes, and only if both
 * are absent does it read the text appearance resource and apply its line height.
 * setTextAppearance repeats that step whenever the appearance changes later. The theme attribute
 * textAppearanceLineHeightEnabled, treated as true when unset, turns the whole behaviour off.
 */
package app.textstyle;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import app.attrs.AttributeResolver;
import app.overlay.ThemeOverlay;
import app.styleable.StyleableAttrs;

import com.renvomex.videobackgroundchanger.slideshow.R;

public final class LineHeightTextView extends AppCompatTextView {
    public LineHeightTextView(Context context, AttributeSet attributeSet) {
        super(ThemeOverlay.wrap(context, attributeSet, android.R.attr.textViewStyle, 0), attributeSet, android.R.attr.textViewStyle);
        int hasLineHeight;
        Context themedContext = getContext();
        if (AttributeResolver.resolveBoolean(themedContext, R.attr.textAppearanceLineHeightEnabled, true)) {
            Resources.Theme theme = themedContext.getTheme();
            // Indices 1 and 2 are read as the view's own line height; a result of -1 means neither
            // is set.
            TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(attributeSet, StyleableAttrs.textView, android.R.attr.textViewStyle, 0);
            int resolveDimension = resolveDimension(themedContext, obtainStyledAttributes, 1, 2);
            hasLineHeight = -1;
            obtainStyledAttributes.recycle();
            if (resolveDimension == -1) {
                hasLineHeight = 0;
            }
            // Only fall back to the text appearance when the view itself sets no line height
            if (hasLineHeight == 0) {
                TypedArray obtainStyledAttributes2 = theme.obtainStyledAttributes(attributeSet, StyleableAttrs.textView, android.R.attr.textViewStyle, 0);
                // Index 0 holds the text appearance resource id, or -1 when the view names none.
                int resourceId = obtainStyledAttributes2.getResourceId(0, -1);
                obtainStyledAttributes2.recycle();
                if (resourceId != -1) {
                    applyLineHeight(theme, resourceId);
                }
            }
        }
    }

    /**
     * Tries each index in order and stops at the first non-negative pixel size. A theme attribute
     * reference is first looked up in the context's theme. Example: with indices 1 and 2, where
     * index 1 is absent and index 2 is 4dp at density 2, the result is 8. A size of 0 also stops
     * the loop, and -1 is returned if no index resolves.
     */
    public static int resolveDimension(Context context, TypedArray typedArray, int... indices) {
        int dimension = -1;
        for (int i = 0; i < indices.length && dimension < 0; i++) {
            int index = indices[i];
            TypedValue typedValue = new TypedValue();
            if (typedArray.getValue(index, typedValue) && typedValue.type == TypedValue.TYPE_ATTRIBUTE) {
                TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                dimension = obtainStyledAttributes.getDimensionPixelSize(0, -1);
                obtainStyledAttributes.recycle();
            } else {
                dimension = typedArray.getDimensionPixelSize(index, -1);
            }
        }
        return dimension;
    }

    @Override // android.widget.TextView
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (AttributeResolver.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            applyLineHeight(context.getTheme(), resId);
        }
    }

    public final void applyLineHeight(Resources.Theme theme, int resId) {
        TypedArray obtainStyledAttributes = theme.obtainStyledAttributes(resId, StyleableAttrs.textAppearance);
        int resolveDimension = resolveDimension(getContext(), obtainStyledAttributes, 1, 2);
        obtainStyledAttributes.recycle();
        // A negative result leaves the current line height unchanged.
        if (resolveDimension >= 0) {
            setLineHeight(resolveDimension);
        }
    }
}
