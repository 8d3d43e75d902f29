package com.welnofen.camscanner.utils;

import android.animation.PropertyValuesHolder;

/**
 * Static helper methods for creating {@link PropertyValuesHolder} instances
 */
public class PropertyHolders {
    /**
     * Each helper animates a View property by name, and the values are keyframes. For example,
     * (0f, 90f) rotates from 0 to 90 degrees.
     */
    public static PropertyValuesHolder createRotationHolder(float... rotation) {
        return PropertyValuesHolder.ofFloat("rotation", rotation);
    }

    public static PropertyValuesHolder createTranslationXHolder(float... translation) {
        return PropertyValuesHolder.ofFloat("translationX", translation);
    }

    public static PropertyValuesHolder createTranslationYHolder(float... translation) {
        return PropertyValuesHolder.ofFloat("translationY", translation);
    }
}
