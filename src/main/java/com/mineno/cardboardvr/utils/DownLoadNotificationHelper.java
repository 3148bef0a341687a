/*
 * Builds one ongoing notification per helper, keyed by the id given at construction, and posts it
 * again under that id each time progress changes, so the system replaces the earlier one instead
 * of adding another. The constructor registers the low-importance channel on Android 8 and later
 * before anything is posted. notifyDownLoading then posts or updates, and closeNotification
 * removes the notification by the same id. setOnlyAlertOnce keeps the repeated posts from alerting
 * again. addList appends to one static list that every instance shares.
 */
package com.mineno.cardboardvr.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.mineno.cardboardvr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The progress notification of one download, under the video's title and its own id.
 */
public class DownLoadNotificationHelper {
    private static final String CHANNEL = "download";
    /** Every helper handed to addList. */
    private static final List<DownLoadNotificationHelper> helperList = new ArrayList<DownLoadNotificationHelper>();

    private final NotificationManager manager;
    private final Notification.Builder builder;
    private final int id;

    public DownLoadNotificationHelper(Context context, String title, int id) {
        this.id = id;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new Notification.Builder(context.getApplicationContext())
                .setSmallIcon(R.drawable.icon_download_white)
                .setContentTitle(title)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        // Since Android 8 a notification shows only in a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId(CHANNEL);
        }
    }

    /**
     * Shows the notification, or updates it, with the percent done.
     */
    public void notifyDownLoading(float percent) {
        // The bar's maximum is fixed at 100, so the bar takes percent truncated while the text
        // keeps its fraction: 42.7 gives a bar at 42 and the text "42.7%".
        builder.setProgress(100, (int) percent, false).setContentText(percent + "%");
        manager.notify(id, builder.build());
    }

    public void closeNotification() {
        manager.cancel(id);
    }

    public void addList(DownLoadNotificationHelper helper) {
        helperList.add(helper);
    }
}
