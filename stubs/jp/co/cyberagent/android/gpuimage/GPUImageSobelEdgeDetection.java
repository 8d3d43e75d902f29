package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's filter of this name: it keeps its lineSize.
 */
public class GPUImageSobelEdgeDetection extends GPUImageFilter {
    private float lineSize;

    public GPUImageSobelEdgeDetection() {
    }

    public void setLineSize(float lineSize) {
        // Only stored here; GPUImage also passes the line size to its edge shader.
        this.lineSize = lineSize;
    }

    public float getLineSize() {
        return lineSize;
    }
}
