package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's white balance filter: it keeps its temperature and tint.
 */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    private float temperature;
    private final float tint;

    public GPUImageWhiteBalanceFilter(float temperature, float tint) {
        this.temperature = temperature;
        this.tint = tint;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public float getTemperature() {
        return temperature;
    }
}
