/*
 * Applies one typeface to an AppCompat text view. The font is loaded from the app's assets once
 * and cached in a static field. CustomEditText calls getAppFont too, so both widgets share the
 * same Typeface object.
 */
package com.welnofen.camscanner.utils.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view in the app's font, assets/fonts/roboto_medium.ttf.
 */
public class CustomTextView extends AppCompatTextView {
    /**
     * Set lazily on first use and kept for the life of the process.
     */
    private static Typeface appFont;

    public CustomTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        if (!isInEditMode()) {
            setTypeface(getAppFont(context));
        }
    }

    /**
     * Loaded once and shared by every custom text widget.
     */
    static Typeface getAppFont(Context context) {
        // The context is used only for its assets on the first call; later calls ignore it and
        // return the cached font.
        if (appFont == null) {
            appFont = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_medium.ttf");
        }
        return appFont;
    }
}
