/*
 * Draws a fixed three-by-three grid over whatever lies beneath it. The paint is set up once in the
 * constructor, and onDraw recomputes the line positions from the current size, so the grid follows
 * any resize.
 */
package com.welnofen.camscanner.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The camera's framing grid: two vertical and two horizontal lines in thirds.
 */
public class CalibrateView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CalibrateView(Context context) {
        // Delegates so that the paint is set up in one place for both constructors.
        this(context, null);
    }

    public CalibrateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        // 160 out of 255, about 63 percent opaque, so the preview stays visible through the lines.
        linePaint.setAlpha(160);
        linePaint.setStrokeWidth(2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // i = 1 and 2 give lines at one third and two thirds. A 900 wide view gets vertical lines
        // at x = 300 and 600; float math avoids rounding.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(width * i / 3, 0, width * i / 3, height, linePaint);
            canvas.drawLine(0, height * i / 3, width, height * i / 3, linePaint);
        }
    }
}
