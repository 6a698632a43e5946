package filters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/** Colour temperature in kelvin, 5000 as normal; the shader takes it as a signed strength. */
public class WhiteBalanceFilter extends GPUImageFilter {
    public float temperature = 5000.0f;
    public int temperatureLocation = 0;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
        // The cooler side scales more steeply: 4000 K gives -0.4, while 6000 K gives 0.06.
        setFloat(temperatureLocation, temperature < 5000 ? 0.0004f * (temperature - 5000.0f) : 0.00006f * (temperature - 5000.0f));
    }
}
