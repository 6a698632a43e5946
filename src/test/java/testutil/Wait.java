package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Helpers for the screen tests: waiting for background work, and writing test pictures. */
public final class Wait {
    /** Runs the main looper until the condition holds (background threads post to it). */
    public static void until(BooleanSupplier condition) {
        // The 60 s limit turns a condition that never holds into a failure instead of a hung test.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            // Delivers what background threads posted, then sleeps to give them time.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs anything posted after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A PNG of the given size on a white background with a red box at (left, top, right, bottom). */
    public static File picture(File file, int width, int height, int left, int top, int right, int bottom) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        // Right and bottom are exclusive: (30, 20, 70, 60) paints a 40 x 40 box.
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                bitmap.setPixel(x, y, 0xFFFF0000);
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
