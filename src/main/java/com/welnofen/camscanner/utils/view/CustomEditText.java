/*
 * Gives an AppCompat edit field the same shared typeface as CustomTextView. Every constructor
 * applies it once the superclass has built the view.
 */
package com.welnofen.camscanner.utils.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * An edit field in the app's font.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
        applyFont(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    /**
     * Skipped while the layout editor renders a preview (isInEditMode). On a device the typeface
     * comes from CustomTextView's cached getAppFont, so no second copy of the font is loaded.
     */
    private void applyFont(Context context) {
        if (!isInEditMode()) {
            setTypeface(CustomTextView.getAppFont(context));
        }
    }
}
