/*
 * Copies files and saves bitmaps as JPEG files, creating missing folders first. Both methods open
 * their streams inside try and close them in finally through close, which skips null streams and
 * prints close errors. IOExceptions are printed rather than thrown, so callers are never told of a
 * failure.
 */
package com.base.other;

import android.graphics.Bitmap;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files on the SD card: copies and saved pictures. Missing folders are created; failures are
 * printed and leave no result.
 */
public class SDkSavaHelper {
    /**
     * Copies fromFile to toFile. An existing toFile is replaced only when rewrite is true.
     */
    public static void copyfile(String fromFile, String toFile, Boolean rewrite) {
        File from = new File(fromFile);
        File to = new File(toFile);
        // A source that is missing, unreadable or not a plain file makes the method return at
        // once, and any existing target is left untouched.
        if (!from.isFile() || !from.canRead()) {
            return;
        }
        if (to.exists()) {
            // rewrite is unboxed here, so it must not be null when the target already exists.
            if (!rewrite) {
                return;
            }
            to.delete();
        }
        if (to.getParentFile() != null && !to.getParentFile().exists()) {
            to.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int len;
            // FileInputStream returns -1 at end of file, which is the only non-positive result it
            // gives for a non-empty buffer.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Saves the bitmap as a JPEG named name in the folder dir.
     */
    public static void savaAsMypicture(Bitmap bitmap, String name, String dir) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        OutputStream out = null;
        try {
            // name is used as given, with no extension added, and an existing file of that name is
            // overwritten.
            out = new FileOutputStream(new File(folder, name));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
