/*
 * Loads image files shrunk close to a wanted size, and rescales bitmaps to an exact size.
 */
package com.base.other;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap decoding and scaling.
 */
public class BitMapUtil {
    /**
     * Decodes the image file at about width x height: it is sampled down by the whole factor by
     * which both of its sides are at least that large, so it is never smaller than asked.
     */
    public static Bitmap createThumbnail(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the size into options; no pixels are decoded.
        BitmapFactory.decodeFile(path, options);
        // Integer division: a 4000x3000 image asked at 1000x1000 gives min(4, 3) = 3. Width and
        // height must be above 0.
        int sample = Math.min(options.outWidth / width, options.outHeight / height);
        options.inJustDecodeBounds = false;
        // A smaller image gives 0 here, which is raised to 1 and decodes at full size.
        options.inSampleSize = Math.max(1, sample);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The bitmap scaled to exactly width x height.
     */
    public static Bitmap PicZoomExact(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
