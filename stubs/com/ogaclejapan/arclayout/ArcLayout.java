package com.ogaclejapan.arclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Replacement for the arc layout library: lays its children out evenly on a quarter circle around
 * its bottom-right corner, from its left edge up to its top edge.
 */
public class ArcLayout extends ViewGroup {

    public ArcLayout(Context context) {
        super(context);
    }

    public ArcLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = getChildCount();
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            float radius = Math.min(width - childWidth, height - childHeight);
            double angle = count == 1 ? Math.PI / 4 : (Math.PI / 2) * i / (count - 1);
            int centerX = (int) (width - childWidth / 2f - radius * Math.cos(angle));
            int centerY = (int) (height - childHeight / 2f - radius * Math.sin(angle));
            child.layout(centerX - childWidth / 2, centerY - childHeight / 2,
                    centerX + childWidth / 2, centerY + childHeight / 2);
        }
    }
}
