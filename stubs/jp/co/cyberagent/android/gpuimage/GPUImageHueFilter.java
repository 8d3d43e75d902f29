package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's filter of this name: it keeps its hue.
 */
public class GPUImageHueFilter extends GPUImageFilter {
    private float hue;

    public GPUImageHueFilter(float hue) {
        this.hue = hue;
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    public float getHue() {
        return hue;
    }
}
