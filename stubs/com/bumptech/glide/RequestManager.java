// Stand-in for Glide's RequestManager: decodes an image file sampled to the target view and shows
// it; a file that cannot be decoded leaves the view without a drawable.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class RequestManager {
    private static final int DEFAULT_SIZE = 256;
    final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String path) {
        return new RequestBuilder(path);
    }

    public static final class RequestBuilder {
        private final String path;

        RequestBuilder(String path) {
            this.path = path;
        }

        /**
         * Decodes the file on the calling thread and sets the bitmap before returning; Glide loads
         * asynchronously, caches results and returns a target for the request.
         */
        public void into(ImageView view) {
            view.setImageDrawable(null);
            if (path == null) {
                return;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return;
            }
            int target = Math.max(view.getWidth(), view.getHeight());
            if (target <= 0) {
                target = DEFAULT_SIZE;
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= target) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            view.setImageBitmap(BitmapFactory.decodeFile(path, options));
        }
    }
}
