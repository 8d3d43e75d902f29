package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's filter base; the stand-in filters only keep their parameters.
 */
public class GPUImageFilter {
}
