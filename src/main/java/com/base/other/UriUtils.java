/*
 * Resolves a file or content uri to a filesystem path, and returns null when neither scheme
 * applies or no row is found.
 */
package com.base.other;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns the uri of a picked image into its file path.
 */
public class UriUtils {
    /**
     * A file uri gives its path directly; a content uri is looked up in the media store's data
     * column. Returns null when the uri names no file.
     */
    public static String getPath(Context context, Uri uri) {
        // Scheme checks ignore case. A uri without a scheme matches neither branch, so it returns
        // null.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            // query may return null, and a cursor with no rows also leads to null.
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    }
                } finally {
                    // The cursor is closed in finally, also after the path has been returned.
                    cursor.close();
                }
            }
        }
        return null;
    }
}
