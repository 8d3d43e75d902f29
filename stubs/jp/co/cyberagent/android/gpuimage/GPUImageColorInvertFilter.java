package jp.co.cyberagent.android.gpuimage;

/**
 * Stand-in for GPUImage's filter of this name, which has no parameter.
 */
public class GPUImageColorInvertFilter extends GPUImageFilter {
}
