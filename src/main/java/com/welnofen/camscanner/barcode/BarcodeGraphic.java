/*
 * Holds the latest barcode for one tracked code and draws its outline and display value, mapped to
 * overlay coordinates, whenever the overlay repaints.
 */
package com.welnofen.camscanner.barcode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;
import com.welnofen.camscanner.barcode.camera.GraphicOverlay;

/**
 * Outlines one tracked code on the overlay and writes its value under it.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {
    private final Paint boxPaint = new Paint();
    private final Paint textPaint = new Paint();
    /**
     * volatile because updateItem runs on the detector's thread while draw runs on the UI thread.
     */
    private volatile Barcode barcode;

    public BarcodeGraphic(GraphicOverlay overlay) {
        super(overlay);
        boxPaint.setColor(Color.GREEN);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4.0f);
        textPaint.setColor(Color.GREEN);
        textPaint.setTextSize(36.0f);
    }

    public Barcode getBarcode() {
        return barcode;
    }

    void updateItem(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Read once into a local so the null check and the drawing use the same barcode even if a
        // new one arrives during the draw.
        Barcode current = barcode;
        if (current == null) {
            return;
        }
        Rect box = current.getBoundingBox();
        RectF rect = new RectF(translateX(box.left), translateY(box.top), translateX(box.right), translateY(box.bottom));
        canvas.drawRect(rect, boxPaint);
        // The text baseline sits one text size (36 px) below the box's bottom edge, so the label
        // is drawn just under the outline.
        canvas.drawText(current.displayValue, rect.left, rect.bottom + textPaint.getTextSize(), textPaint);
    }
}
