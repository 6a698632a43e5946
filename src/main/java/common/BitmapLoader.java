package common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image so that it fits within a maximum size, keeping its aspect ratio.
 */
public final class BitmapLoader {

    /**
     * The image at the Uri, scaled down to fit maxWidth x maxHeight (a bound of 0 or less leaves
     * that side free), or null when it cannot be read or decoded.
     */
    public static Bitmap decodeScaled(Context context, Uri uri, int maxWidth, int maxHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the header for the size. The stream is opened again for
            // the real decode because this one has been consumed.
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // Unreadable or non-image data leaves the size unset.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            // The scale starts at 1, so the image is never enlarged.
            float scale = 1f;
            if (maxWidth > 0) {
                scale = Math.min(scale, (float) maxWidth / options.outWidth);
            }
            if (maxHeight > 0) {
                scale = Math.min(scale, (float) maxHeight / options.outHeight);
            }
            int sample = 1;
            // This finds the largest power-of-two sample that still decodes at or above the target
            // size. For example, a 4000 px image fitting 900 has scale 0.225; sample 4 decodes
            // 1000 px, which is then scaled to 900.
            while (options.outWidth * scale * sample * 2 <= options.outWidth && options.outHeight * scale * sample * 2 <= options.outHeight) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // A failed decode, or a scale that needs no shrinking, is returned as decoded.
            if (bitmap == null || scale >= 1f) {
                return bitmap;
            }
            // The target is taken from the original size, with at least 1 px per side.
            int width = Math.max(1, Math.round(options.outWidth * scale));
            int height = Math.max(1, Math.round(options.outHeight * scale));
            if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
                return bitmap;
            }
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
