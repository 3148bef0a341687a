/*
 * Pairs a download URL with the VrVideoInfoActivity.DownloadTask for it. Both are public fields
 * that stay null until a caller assigns them.
 */
package com.mineno.cardboardvr.model;

import com.mineno.cardboardvr.VrVideoInfoActivity;

public class DownLoadInfo {

    public String downUrl;
    public VrVideoInfoActivity.DownloadTask downloadTask;

    @Override
    public String toString() {
        return "DownLoadInfo{" +
                "downUrl='" + downUrl + '\'' +
                ", downloadTask=" + downloadTask +
                '}';
    }
}
