package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's white balance filter: it keeps its temperature.
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private float temperature;

    public GPUImageWhiteBalanceFilter(float temperature, float tint) {
        // The tint is ignored here; GPUImage applies both the temperature and the tint.
        this.temperature = temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public float getTemperature() {
        return temperature;
    }
}
