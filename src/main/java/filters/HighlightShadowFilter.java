package filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/** Highlights (1 normal, lower darkens) and shadows (0 normal, higher lightens). */
public class HighlightShadowFilter extends GPUImageFilter {
    public float highlights = 1.0f;
    public int highlightsLocation = 0;
    /**
     * Shadows at 0 and highlights at 1 are both neutral, so a new filter leaves the image as it
     * is.
     */
    public float shadows;
    public int shadowsLocation = 1;
}
