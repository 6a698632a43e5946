package filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/** Contrast, 0 to 4 with 1 as normal. */
public class ContrastFilter extends GPUImageFilter {
    public float contrast = 1.0f;
    /**
     * These are plain fields; setting them here pushes nothing to the shader.
     */
    public int contrastLocation = 0;
}
