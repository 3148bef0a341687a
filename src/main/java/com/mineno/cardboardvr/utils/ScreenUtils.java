/*
 * Reads pixel sizes and density from the context's current display metrics.
 */
package com.mineno.cardboardvr.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size and unit conversions.
 */
public class ScreenUtils {
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int dipToPx(Context context, float dip) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds positive results: 3 dip at density 1.5 is 4.5, plus
        // 0.5 is 5.0, giving 5.
        return (int) (dip * metrics.density + 0.5f);
    }
}
