package filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/** Sharpness, -4 to 4 with 0 as normal. */
public class SharpenFilter extends GPUImageFilter {
    /**
     * The default of 0 is the neutral value.
     */
    public float sharpness;
    public int sharpnessLocation = 0;
}
