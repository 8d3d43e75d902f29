package com.google.android.gms.vision.barcode;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Replacement for the vision library's barcode result: the decoded value and its corners.
 */
public class Barcode {
    public static final int ALL_FORMATS = 0;
    public static final int DATA_MATRIX = 16;
    public static final int QR_CODE = 256;

    public String rawValue;
    public String displayValue;
    public Point[] cornerPoints;

    public Rect getBoundingBox() {
        if (cornerPoints == null || cornerPoints.length == 0) {
            return new Rect();
        }
        Rect box = new Rect(cornerPoints[0].x, cornerPoints[0].y, cornerPoints[0].x, cornerPoints[0].y);
        for (Point point : cornerPoints) {
            box.left = Math.min(box.left, point.x);
            box.top = Math.min(box.top, point.y);
            box.right = Math.max(box.right, point.x);
            box.bottom = Math.max(box.bottom, point.y);
        }
        return box;
    }
}
