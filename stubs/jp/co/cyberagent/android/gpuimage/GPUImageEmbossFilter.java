package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's filter of this name: it keeps its intensity.
 */
public class GPUImageEmbossFilter extends GPUImageFilter {
    private float intensity;

    public GPUImageEmbossFilter() {
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public float getIntensity() {
        return intensity;
    }
}
