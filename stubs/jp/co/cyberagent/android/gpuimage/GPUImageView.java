// Stand-in for GPUImage's GPUImageView (a renderer, not rebuilt): shows its image as it is.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GPUImageView extends ImageView {
    private final GPUImage gpuImage = new GPUImage();

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        gpuImage.bitmap = bitmap;
        setImageBitmap(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImage.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return gpuImage.filter;
    }

    /**
     * Only redraws the same bitmap, so setFloat changes never show, unlike GPUImage, which runs
     * the filter again.
     */
    public void requestRender() {
        invalidate();
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }
}
