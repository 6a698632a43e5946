// Stand-in for GPUImage's GPUImageFilter (a renderer, not rebuilt): keeps the uniform values that
// setFloat gives, by location. No shader runs.
package jp.co.cyberagent.android.gpuimage;

import java.util.HashMap;
import java.util.Map;

public class GPUImageFilter {
    private final Map<Integer, Float> uniforms = new HashMap<>();

    public void setFloat(int location, float value) {
        uniforms.put(location, value);
    }

    public Float getFloat(int location) {
        return uniforms.get(location);
    }
}
