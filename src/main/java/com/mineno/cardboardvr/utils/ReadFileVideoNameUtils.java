/*
 * Scans one folder's direct entries and keeps the names of plain files whose extension is in a
 * fixed list.
 */
package com.mineno.cardboardvr.utils;

import java.io.File;
import java.util.Vector;

/**
 * Lists the video files of a folder.
 */
public class ReadFileVideoNameUtils {
    private static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mkv", "avi", "mov", "m3u8", "ts"};

    /**
     * The names of the files in dir whose extension is a video's; empty when dir holds none.
     */
    public static Vector<String> GetVideoFileName(String dir) {
        Vector<String> names = new Vector<String>();
        // listFiles gives null when dir does not exist, is not a folder or cannot be read, and the
        // empty Vector is then returned.
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return names;
        }
        for (File file : files) {
            String name = file.getName();
            // Takes the text after the last dot, lower-cased, so "A.MP4" matches mp4. A name with
            // no dot is compared whole.
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            for (String video : VIDEO_EXTENSIONS) {
                // Folders are skipped even when their name ends in a video extension.
                if (file.isFile() && video.equals(extension)) {
                    names.add(name);
                }
            }
        }
        return names;
    }
}
