/*
 * Callback through which FileDownloader.download reports running byte totals.
 */
package com.mineno.cardboardvr.download;

/**
 * Told, on the download's thread, how many bytes of the file are done so far.
 */
public interface DownloadProgressListener {
    void onDownloadSize(int size);
}
