/*
 * Button that sets the app's typeface in every constructor, so buttons made in code and in XML
 * look the same.
 */
package com.welnofen.camscanner.utils.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button in the app's font.
 */
public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
        applyFont(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // Skipped in edit mode, the layout editor's preview, where the font is not applied.
        if (!isInEditMode()) {
            setTypeface(CustomTextView.getAppFont(context));
        }
    }
}
