package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for the GPUImage renderer, which needs OpenGL ES and cannot run here: it keeps the
 * image and the filter, and hands back the image as it is.
 */
public class GPUImage {
    public enum ScaleType { CENTER_INSIDE, CENTER_CROP }

    private Bitmap bitmap;
    private GPUImageFilter filter;

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public Bitmap getBitmapWithFilterApplied() {
        return bitmap;
    }
}
