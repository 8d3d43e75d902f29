/*
 * Lets the user adjust a four-corner crop outline. Four handle image views are children of this
 * layout, and each is dragged by its own listener. dispatchDraw joins the handle centres with
 * lines after the children are drawn. setPoints and getPoints move and read the handle positions
 * in this view's coordinates, keyed by corner. getOrderedPoints turns an unordered list of four
 * points into that keyed form, and isValidShape checks a keyed map. Each drag step calls
 * invalidate so the lines follow the handles.
 */
package com.welnofen.camscanner.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welnofen.camscanner.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Four draggable corner handles joined by lines, laid over the image being cropped. Corners are
 * keyed 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right; a corner is the top-left of its
 * handle, whose size is twice the scan padding, so the handle's centre sits on the image corner.
 */
public class PolygonView extends FrameLayout {
    /**
     * The array index is the corner key. The handles' own X and Y are the only record of the
     * outline.
     */
    private final ImageView[] handles = new ImageView[4];
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PolygonView(Context context) {
        this(context, null);
    }

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips its own draw pass by default; this turns it back on.
        setWillNotDraw(false);
        linePaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        linePaint.setStrokeWidth(3f);
        // The dimension is truncated to an int before doubling: a scanPadding of 16.5 px gives 32
        // px square handles.
        int size = 2 * (int) getResources().getDimension(R.dimen.scanPadding);
        for (int i = 0; i < handles.length; i++) {
            handles[i] = new ImageView(context);
            handles[i].setImageResource(R.drawable.ic_crop_handle);
            // Each handle needs its own listener, because the listener keeps that drag's
            // touch-down and start positions.
            handles[i].setOnTouchListener(new HandleDragListener());
            addView(handles[i], new LayoutParams(size, size));
        }
    }

    /**
     * A map without exactly four entries is ignored. A four-entry map must use the keys 0 to 3.
     */
    public void setPoints(Map<Integer, PointF> points) {
        if (points.size() == 4) {
            for (int i = 0; i < handles.length; i++) {
                handles[i].setX(points.get(i).x);
                handles[i].setY(points.get(i).y);
            }
            invalidate();
        }
    }

    /**
     * Returns new PointF objects, so changing the result does not move the handles.
     */
    public Map<Integer, PointF> getPoints() {
        Map<Integer, PointF> points = new HashMap<>();
        for (int i = 0; i < handles.length; i++) {
            points.put(i, new PointF(handles[i].getX(), handles[i].getY()));
        }
        return points;
    }

    /**
     * Keys four points by corner: the smallest x+y is top-left, the largest bottom-right, the
     * largest x-y top-right and the smallest bottom-left.
     */
    public Map<Integer, PointF> getOrderedPoints(List<PointF> points) {
        Map<Integer, PointF> ordered = new HashMap<>();
        if (points.size() != 4) {
            return ordered;
        }
        // All four start at the first point and are replaced only by a strictly better point, so
        // ties keep the earlier point. Example with (0,0), (10,0), (0,10), (10,10): x+y picks
        // (0,0) and (10,10), and x-y picks (10,0) as top-right and (0,10) as bottom-left. For a
        // strongly skewed outline one point can fill two roles.
        PointF topLeft = points.get(0), topRight = points.get(0), bottomLeft = points.get(0), bottomRight = points.get(0);
        for (PointF p : points) {
            if (p.x + p.y < topLeft.x + topLeft.y) topLeft = p;
            if (p.x + p.y > bottomRight.x + bottomRight.y) bottomRight = p;
            if (p.x - p.y > topRight.x - topRight.y) topRight = p;
            if (p.x - p.y < bottomLeft.x - bottomLeft.y) bottomLeft = p;
        }
        ordered.put(0, topLeft);
        ordered.put(1, topRight);
        ordered.put(2, bottomLeft);
        ordered.put(3, bottomRight);
        return ordered;
    }

    /**
     * Four distinct corners whose left ones lie left of the right ones and top ones above the
     * bottom ones.
     */
    public boolean isValidShape(Map<Integer, PointF> points) {
        // Only strict orderings are tested. Corners (0,0), (100,0), (0,100), (100,100) pass.
        // Swapping the two top corners fails the topLeft.x < topRight.x check, and coinciding
        // corners also fail.
        if (points.size() != 4) {
            return false;
        }
        PointF topLeft = points.get(0), topRight = points.get(1), bottomLeft = points.get(2), bottomRight = points.get(3);
        if (topLeft == null || topRight == null || bottomLeft == null || bottomRight == null) {
            return false;
        }
        return topLeft.x < topRight.x && bottomLeft.x < bottomRight.x
                && topLeft.y < bottomLeft.y && topRight.y < bottomRight.y;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Handles are placed by their top-left corner, so half the handle width is added to draw
        // the lines between centres.
        float half = handles[0].getLayoutParams().width / 2f;
        // The edges go 0-1-3-2-0 around the outline. Following the key order instead would draw
        // crossing diagonals between corners 1 and 2.
        int[][] edges = {{0, 1}, {1, 3}, {3, 2}, {2, 0}};
        for (int[] edge : edges) {
            canvas.drawLine(handles[edge[0]].getX() + half, handles[edge[0]].getY() + half,
                    handles[edge[1]].getX() + half, handles[edge[1]].getY() + half, linePaint);
        }
    }

    /**
     * Moves a handle with the finger, keeping it inside this view.
     */
    private class HandleDragListener implements OnTouchListener {
        private final PointF down = new PointF();
        private final PointF start = new PointF();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because view-relative ones would shift as
                    // the handle moves under the finger.
                    down.set(event.getRawX(), event.getRawY());
                    start.set(v.getX(), v.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The new position is the start position plus the finger's travel. Example:
                    // down at raw (200,300) with the handle at (50,60), and the finger now at
                    // (230,280), gives (80,40).
                    float x = start.x + event.getRawX() - down.x;
                    float y = start.y + event.getRawY() - down.y;
                    // Clamped so the whole handle stays inside this view: x runs from 0 to the
                    // view width minus the handle width.
                    v.setX(Math.max(0, Math.min(x, getWidth() - v.getWidth())));
                    v.setY(Math.max(0, Math.min(y, getHeight() - v.getHeight())));
                    invalidate();
                    break;
            }
            // Always consumes the event so the handle keeps getting the moves of its gesture.
            return true;
        }
    }
}
