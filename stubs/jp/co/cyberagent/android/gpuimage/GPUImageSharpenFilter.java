package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's filter of this name: it keeps its sharpness.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {
    private float sharpness;

    public GPUImageSharpenFilter() {
    }

    public void setSharpness(float sharpness) {
        // Only stored here; GPUImage also passes the sharpness to its shader.
        this.sharpness = sharpness;
    }

    public float getSharpness() {
        return sharpness;
    }
}
