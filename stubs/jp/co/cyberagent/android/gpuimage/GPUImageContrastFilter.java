package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's filter of this name: it keeps its contrast.
 */
public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public float getContrast() {
        return contrast;
    }
}
