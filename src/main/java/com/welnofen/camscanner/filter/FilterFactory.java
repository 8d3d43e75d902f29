/*
 * Creates GPUImage filters from FilterType values and maps the screen's 0 to 100 seek bar onto
 * each filter's parameter. The registry keeps tile labels and types in parallel lists. Each filter
 * is created with a starting value that the adjuster can later change. Adding a type means adding
 * a case in createFilter and, if it has a parameter, in adjust.
 */
package com.welnofen.camscanner.filter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * The enhancement filters of the filter screen, and the seek bar's mapping onto each filter's
 * own parameter range.
 */
public class FilterFactory {

    /**
     * Each constant needs a case in createFilter below.
     */
    public enum FilterType {
        CONTRAST, INVERT, GRAYSCALE, BRIGHTNESS, HUE, GAMMA, SHARPEN, SOBEL_EDGE_DETECTION, EMBOSS, SATURATION, WHITE_BALANCE
    }

    /**
     * Returns a new filter on every call, so tiles never share filter state.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case CONTRAST:
                // 2.0 is the top of the adjuster's 0..2 contrast range, the same as seek bar 100.
                return new GPUImageContrastFilter(2.0f);
            case INVERT:
                return new GPUImageColorInvertFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case BRIGHTNESS:
                // 0.0 is the middle of -1..1, the same as seek bar 50, so the image starts
                // unchanged.
                return new GPUImageBrightnessFilter(0.0f);
            case HUE:
                // 90 degrees equals seek bar 25 on the 0..360 range.
                return new GPUImageHueFilter(90.0f);
            case GAMMA:
                // 2.0 on the 0..3 range is about seek bar 67.
                return new GPUImageGammaFilter(2.0f);
            case SHARPEN:
                return new GPUImageSharpenFilter();
            case SOBEL_EDGE_DETECTION:
                return new GPUImageSobelEdgeDetection();
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case SATURATION:
                // 1.0 is the middle of 0..2, so saturation starts unchanged at seek bar 50.
                return new GPUImageSaturationFilter(1.0f);
            case WHITE_BALANCE:
                // 5000 is the middle of 2000..8000, seek bar 50. The tint stays at 0 because
                // adjust changes only the temperature.
                return new GPUImageWhiteBalanceFilter(5000.0f, 0.0f);
            default:
                // Reached only if a constant is added without a case here; after the switch the
                // method still needs a return or a throw.
                throw new IllegalStateException("No filter of type " + type);
        }
    }

    /**
     * The filters offered, in the order their tiles show: names and types at the same index.
     */
    public static class FilterRegistry {
        /**
         * Public parallel lists. register is the only method that keeps them the same length, so
         * code that adds to one list directly breaks the index pairing. Duplicate names are
         * accepted.
         */
        public List<String> names = new ArrayList<>();
        public List<FilterType> types = new ArrayList<>();

        public void register(String name, FilterType type) {
            names.add(name);
            types.add(type);
        }
    }

    /**
     * Maps the seek bar's 0..100 onto the filter's parameter; filters without one ignore it.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * Invert and grayscale have no parameter. Every other type is adjustable, and each has a
         * branch in adjust.
         */
        public boolean isAdjustable() {
            return !(filter instanceof GPUImageColorInvertFilter || filter instanceof GPUImageGrayscaleFilter);
        }

        /**
         * Does not clamp percentage. For example, 150 on contrast gives (2-0)*150/100+0 = 3.0,
         * beyond the usual range. A filter type without a branch is left unchanged.
         */
        public void adjust(int percentage) {
            if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageHueFilter) {
                ((GPUImageHueFilter) filter).setHue(range(percentage, 0.0f, 360.0f));
            } else if (filter instanceof GPUImageGammaFilter) {
                ((GPUImageGammaFilter) filter).setGamma(range(percentage, 0.0f, 3.0f));
            } else if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4.0f, 4.0f));
            } else if (filter instanceof GPUImageSobelEdgeDetection) {
                ((GPUImageSobelEdgeDetection) filter).setLineSize(range(percentage, 0.0f, 5.0f));
            } else if (filter instanceof GPUImageEmbossFilter) {
                ((GPUImageEmbossFilter) filter).setIntensity(range(percentage, 0.0f, 4.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageWhiteBalanceFilter) {
                ((GPUImageWhiteBalanceFilter) filter).setTemperature(range(percentage, 2000.0f, 8000.0f));
            }
        }

        /**
         * Linear map from 0..100 onto start..end. For brightness, 25 gives 2*25/100-1 = -0.5; for
         * white balance, 75 gives 6000*75/100+2000 = 6500.
         */
        private static float range(int percentage, float start, float end) {
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
