/*
 * Splits a file of fileSize bytes into ranges of block bytes, one per DownloadThread. Each thread
 * fetches its range with an HTTP Range request into its own region of a preallocated file.
 * threadData holds each thread's progress under the instance lock; while download waits on the
 * latch, it saves those counts under the url and reports their sum every REPORT_INTERVAL. The
 * constructor makes a HEAD request and loads any saved counts, so it must run off the main thread,
 * like download. exit may be called from another thread to stop the workers.
 */
package com.mineno.cardboardvr.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Downloads a url into dir/fileName with several threads, each fetching its own byte range. What
 * each thread already holds is kept in the Context's shared preferences under the url, so a
 * stopped download resumes where it stopped; the record goes once the file is complete.
 */
public class FileDownloader {
    private static final String TAG = "FileDownloader";
    /** The shared preferences that hold, per unfinished url, the bytes done by each thread. */
    private static final String PREFERENCES = "file_downloader";
    /** How often, in milliseconds, the progress is reported and saved. */
    private static final int REPORT_INTERVAL = 500;
    private static final int TIMEOUT = 10 * 1000;

    private final SharedPreferences preferences;
    private final String downloadUrl;
    private final File saveFile;
    /**
     * Stays 0 if the HEAD request fails or does not answer 200, and becomes -1 when the length is
     * unknown or above Integer.MAX_VALUE; download refuses both.
     */
    private int fileSize = 0;
    /** The bytes done by each thread, counted from the start of its range. */
    private final int[] threadData;
    /** The length of each thread's range; the last one may be shorter. */
    private final int block;
    /**
     * volatile, so worker threads see a stop without taking the lock.
     */
    private volatile boolean exit = false;
    /** True while download() fetches; only then is the progress record written. */
    private boolean running = false;

    /**
     * Learns the remote size and what an earlier, unfinished download of the url already holds.
     */
    public FileDownloader(Context context, String url, File dir, String fileName, int threads) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        downloadUrl = url;
        saveFile = new File(dir, fileName);
        threadData = new int[threads];
        try {
            HttpURLConnection conn = open();
            conn.setRequestMethod("HEAD");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                fileSize = conn.getContentLength();
            }
            conn.disconnect();
        } catch (IOException e) {
            Log.e(TAG, "No size for " + url, e);
        }
        // Ceiling division, so the ranges cover every byte: 1000 bytes over 3 threads gives block
        // 334 and the ranges 0-333, 334-667 and 668-999. threads must be at least 1.
        block = (fileSize + threads - 1) / threads;
        // A record whose file is gone holds nothing any more.
        String saved = preferences.getString(url, null);
        if (saved != null && saveFile.exists()) {
            String[] done = saved.split(",");
            // Counts are restored only when the record has exactly one entry per thread; otherwise
            // every thread starts from zero.
            for (int i = 0; i < threads && done.length == threads; i++) {
                threadData[i] = Integer.parseInt(done[i]);
            }
        }
    }

    public int getFileSize() {
        return fileSize;
    }

    /**
     * The bytes the file already holds: 0 when no unfinished download of the url was kept.
     */
    public synchronized int getDownloadSize() {
        int size = 0;
        for (int done : threadData) {
            size += done;
        }
        return size;
    }

    /**
     * Fetches what the file still misses and blocks until it is complete or exit() stops it. The
     * listener hears the bytes done so far; its last report of a complete file is the file's size.
     * Returns the bytes done.
     */
    public int download(DownloadProgressListener listener) throws Exception {
        if (fileSize <= 0) {
            throw new IOException("No size for " + downloadUrl);
        }
        synchronized (this) {
            running = true;
            // The record comes before the file, so that a file without one is a finished file.
            save();
        }
        RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
        // Preallocating the full length lets each thread seek to its own offset, and bytes from an
        // earlier run stay in place.
        file.setLength(fileSize);
        file.close();
        // Every thread counts down in finally, whether it completes, fails or stops, so the wait
        // below always ends.
        CountDownLatch finished = new CountDownLatch(threadData.length);
        DownloadThread[] threads = new DownloadThread[threadData.length];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new DownloadThread(i, finished);
            threads[i].start();
        }
        // await returns false on each timeout, so progress is saved and reported every 500 ms
        // until all threads end. After exit this step is skipped, since exit has already saved.
        while (!finished.await(REPORT_INTERVAL, TimeUnit.MILLISECONDS)) {
            if (!exit) {
                save();
                listener.onDownloadSize(getDownloadSize());
            }
        }
        Exception error = null;
        // If several threads failed, the last one's error is the one kept.
        for (DownloadThread thread : threads) {
            if (thread.error != null) {
                error = thread.error;
            }
        }
        synchronized (this) {
            running = false;
            // Any shortfall keeps the record for a later resume. A stop returns the partial count,
            // while an error, or a stream that ended early, is thrown.
            if (exit || error != null || getDownloadSize() < fileSize) {
                save();
                if (exit) {
                    return getDownloadSize();
                }
                throw error != null ? error : new IOException("Incomplete download of " + downloadUrl);
            }
            // With the record gone, a new downloader for this url starts from zero counts.
            preferences.edit().remove(downloadUrl).apply();
        }
        listener.onDownloadSize(fileSize);
        return fileSize;
    }

    /**
     * Stops the download; what it holds is kept for a later one.
     */
    public synchronized void exit() {
        exit = true;
        if (running) {
            // The final save in download also records the bytes written after this one.
            save();
        }
    }

    /**
     * Keeps the bytes done by each thread under the url.
     */
    private synchronized void save() {
        StringBuilder done = new StringBuilder();
        for (int i = 0; i < threadData.length; i++) {
            // Three threads give text such as "120,0,88", the form the constructor splits on
            // commas.
            done.append(i == 0 ? "" : ",").append(threadData[i]);
        }
        preferences.edit().putString(downloadUrl, done.toString()).apply();
    }

    private HttpURLConnection open() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    /**
     * Fetches the missing rest of one thread's range into the file.
     */
    private final class DownloadThread extends Thread {
        private final int id;
        private final CountDownLatch finished;
        /**
         * download reads this only after the latch opens; countDown happening before await returns
         * makes this write visible.
         */
        private Exception error;

        DownloadThread(int id, CountDownLatch finished) {
            this.id = id;
            this.finished = finished;
        }

        @Override
        public void run() {
            try {
                // Resume point: thread 1 with block 334 and 100 bytes done starts at 434.
                int start = id * block + threadData[id];
                // Inclusive end, clipped to the file size for the last thread.
                int end = Math.min(fileSize, (id + 1) * block) - 1;
                // A finished range skips the request, and the thread ends at once.
                if (start <= end) {
                    fetch(start, end);
                }
            } catch (Exception e) {
                error = e;
            } finally {
                finished.countDown();
            }
        }

        private void fetch(int start, int end) throws IOException {
            HttpURLConnection conn = open();
            conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
            // Only 206 is accepted, so a server that ignores Range and sends the whole file is
            // never written at this offset.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                conn.disconnect();
                throw new IOException("No range " + start + "-" + end + " of " + downloadUrl);
            }
            InputStream in = conn.getInputStream();
            RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
            try {
                file.seek(start);
                byte[] buffer = new byte[8192];
                int length;
                // exit is checked before each read, so a stop takes effect within one more buffer.
                while (!exit && (length = in.read(buffer)) != -1) {
                    file.write(buffer, 0, length);
                    // The count rises after the write and under the downloader lock, so a saved
                    // count never claims bytes that are not yet written.
                    synchronized (FileDownloader.this) {
                        threadData[id] += length;
                    }
                }
            } finally {
                file.close();
                in.close();
                conn.disconnect();
            }
        }
    }
}
