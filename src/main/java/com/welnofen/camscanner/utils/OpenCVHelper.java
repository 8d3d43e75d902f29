package com.welnofen.camscanner.utils;

/**
 * Stores OpenCV related native methods
 */
public class OpenCVHelper {
    static {
        // Runs once when the class is first used. The native methods below cannot be called until
        // this library is loaded.
        System.loadLibrary("OpenCV");
    }

    public native static int[] getBoxPoints(int[] points, int width, int height);

    public native static int[] perspective(int[] data, int[] corners, int width, int height);
}
