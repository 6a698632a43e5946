package sticker;

import android.graphics.Bitmap;

public final class BitmapUtils {
    /** The bitmap resized to width x height, filtered. */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // Each side is clamped to at least 1, because createScaledBitmap rejects zero or negative
        // sizes.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }
}
