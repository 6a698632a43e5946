package filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/** Exposure, -10 to 10 with 0 as normal. */
public class ExposureFilter extends GPUImageFilter {
    /**
     * The default of 0 is the neutral value.
     */
    public float exposure;
    public int exposureLocation = 0;
}
