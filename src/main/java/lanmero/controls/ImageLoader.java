/*
 * Runnable that loads the chosen image into the activity and then, on the UI thread, starts
 * foreground segmentation on it. run derives a reference size from the screen width, picks a
 * power-of-two sample size, reads the EXIF orientation, then decodes and rotates the bitmap into
 * originalBitmap. The UI-thread part closes the screen if decoding failed; otherwise it builds a
 * segmentation analyzer, stores it on the activity and attaches success and failure callbacks.
 * Both callbacks finish editor setup, so the editor opens whether or not segmentation works.
 */
package lanmero.controls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.renvomex.videobackgroundchanger.slideshow.lanmero.focus.CutCutActivity;
import imaging.BitmapSize;
import com.huawei.hmf.tasks.Task;

import java.io.File;

public final class ImageLoader implements Runnable {
    public final CutCutActivity activity;

    public ImageLoader(CutCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Example: a 4000x3000 image on a 1080-pixel-wide screen gets a 2000x1500 reference, while
        // a 900x600 image keeps 900x600.
        BitmapSize size = new BitmapSize(activity.imagePath);
        // Images wider than the screen are decoded at half their size
        if (size.getWidth() > width) {
            this.activity.referenceWidth = size.getWidth() / 2;
            this.activity.referenceHeight = size.getHeight() / 2;
        } else {
            this.activity.referenceWidth = size.getWidth() / 1;
            this.activity.referenceHeight = size.getHeight() / 1;
        }
        String filePath = activity.imagePath;
        int referenceWidth = activity.referenceWidth;
        int referenceHeight = activity.referenceHeight;

        int inSampleSize = 1;
        int rotate = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int h = options.outHeight;

        int w = options.outWidth;
        // The sample size doubles while both halved dimensions divided by it still reach the
        // reference. For 4000x3000 against 2000x1500: at 1, 2000>=2000 and 1500>=1500, so it
        // becomes 2; at 2, 1000<2000 stops, and the decode is 2000x1500. An image no wider than
        // the screen has a reference equal to its own size, so it is decoded at sample 1.
        if (h > referenceHeight || w > referenceWidth) {
            final int halfHeight = h / 2;
            final int halfWidth = w / 2;
            while ((halfHeight / inSampleSize) >= referenceHeight
                    && (halfWidth / inSampleSize) >= referenceWidth) {
                inSampleSize *= 2;
            }
        }

        options.inSampleSize = inSampleSize;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = true;
        // If reading the orientation throws, the error is only printed; rotate stays 0 and the
        // image is decoded as stored.
        try {
            File imageFile = new File(filePath);
            final ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // Only the three rotate tags are mapped; any other orientation value leaves rotate at
            // 0.
            int exifOr = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (exifOr == ExifInterface.ORIENTATION_ROTATE_180) {
                rotate = 180;
            } else if (exifOr == ExifInterface.ORIENTATION_ROTATE_90) {
                rotate = 90;
            } else if (exifOr == ExifInterface.ORIENTATION_ROTATE_270) {
                rotate = 270;
            }

            Log.i("RotateImage", "Exif orientation: " + exifOr);
            Log.i("RotateImage", "Rotate value: " + rotate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap rotatedBitmap;
        if (rotate <= 0) {
            rotatedBitmap = BitmapFactory.decodeFile(filePath, options);
        } else {
            // A rotation of 90 or 270 swaps width and height in the new bitmap, and the filter
            // flag smooths the resampled pixels.
            Matrix matrix = new Matrix();
            matrix.postRotate(rotate);
            Bitmap unRotate = BitmapFactory.decodeFile(filePath, options);
            // A failed decode stays null, so the null check below closes the screen.
            rotatedBitmap = unRotate == null ? null : Bitmap.createBitmap(unRotate, 0, 0, unRotate.getWidth(), unRotate.getHeight(), matrix, true);
        }
        this.activity.originalBitmap = rotatedBitmap;
        if (activity.originalBitmap != null) {
            Log.d("resizedBitmap", "resizedBitmap : w" + activity.originalBitmap.getWidth() + " h " + activity.originalBitmap.getHeight());
        }
        // Toast, finish and callback setup are posted to the UI thread, where originalBitmap is
        // checked for null.
        activity.runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                final Bitmap processBitmap;
                if (activity.originalBitmap == null) {
                    Toast.makeText(activity, "Image may be corrupted", Toast.LENGTH_SHORT).show();
                    activity.finish();
                    return;
                }
                processBitmap = activity.originalBitmap;
                // The analyzer is stored on the activity so that either callback can stop it once
                // analysis ends.
                MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory().setExact(true).setAnalyzerType(0).setScene(2).create();
                activity.segmentationAnalyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
                MLFrame frame = MLFrame.fromBitmap(processBitmap);
                Task<MLImageSegmentation> task = activity.segmentationAnalyzer.asyncAnalyseFrame(frame);

                // Both callbacks receive the decoded processBitmap, which they copy into
                // maskBitmap before calling initEditor.
                task.addOnSuccessListener(new SegmentationSuccessCallback(activity, processBitmap));

                task.addOnFailureListener(new SegmentationFailureCallback(activity, processBitmap));
            }
        });
    }

}
