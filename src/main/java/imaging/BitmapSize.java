package imaging;

import android.graphics.BitmapFactory;

/**
 * The pixel size of an image file, read from its header without decoding it; 0 x 0 when the file
 * is not an image.
 */
public final class BitmapSize {
    private final int width;
    private final int height;

    public BitmapSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // outWidth is -1 when decoding fails, so clamping gives the 0 x 0 result.
        width = Math.max(options.outWidth, 0);
        height = Math.max(options.outHeight, 0);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
