/*
 * Single-entry attribute arrays for reading childSize and padding from styled attributes.
 */
package styles;

import com.renvomex.videobackgroundchanger.slideshow.R;

/**
 * The single-attribute sets RayLayout reads.
 */
public final class RayStyleable {
    public static final int[] childSizeAttrs = {R.attr.childSize};
    public static final int[] paddingAttrs = {R.attr.padding};
}
