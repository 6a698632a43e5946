// Stand-in for GPUImage's GPUImage (a renderer, not rebuilt): holds the image and the filter;
// getBitmapWithFilterApplied returns the image it holds, unfiltered.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImage {
    Bitmap bitmap;
    GPUImageFilter filter = new GPUImageFilter();

    public Bitmap getBitmapWithFilterApplied() {
        return bitmap;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }
}
