package app.styleable;

import com.renvomex.videobackgroundchanger.slideshow.R;

/**
 * Attribute sets read with obtainStyledAttributes, in ascending id order.
 */
public final class StyleableAttrs {
    /** 0: the text appearance; 1 and 2: the view's own line height, platform and app attribute. */
    public static final int[] textView = {android.R.attr.textAppearance, android.R.attr.lineHeight, R.attr.lineHeight};
    /** 1 and 2: the line height a text appearance style gives, platform and app attribute. */
    public static final int[] textAppearance = {android.R.attr.textSize, android.R.attr.lineHeight, R.attr.lineHeight};
}
