/*
 * Converts a scaled-pixel size to whole pixels using the display's font-scaled density.
 */
package com.base.other;

import android.content.Context;

/**
 * Unit conversions against the screen's metrics.
 */
public class DpToPxUtils {
    /**
     * Scaled pixels to pixels, rounded to the nearest pixel.
     */
    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel: 9sp at 1.5 is 13.5, which
        // gives 14.
        return (int) (spValue * fontScale + 0.5f);
    }
}
