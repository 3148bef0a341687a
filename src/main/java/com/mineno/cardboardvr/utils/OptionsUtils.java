/*
 * Each call builds a fresh Universal Image Loader options object, with one placeholder drawable
 * for all three states and caching on both levels.
 */
package com.mineno.cardboardvr.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image loader options for covers and banners.
 */
public class OptionsUtils {
    /**
     * Shows the drawable while loading, for an empty url and on failure; caches in memory and on
     * disk.
     */
    public static DisplayImageOptions getOptions(int drawable) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable)
                .showImageOnFail(drawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
