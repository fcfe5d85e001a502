/*
 * Builds and posts the recording service's only notification under the fixed id tId from a lazily
 * created singleton. startNotification attaches it to the service with startForeground,
 * updateNotification reposts under the same id so it replaces the one shown, and
 * removeNotification cancels it. Each call rebuilds the whole notification: a custom view with a
 * stop button, plus elapsed time shown only while RecSdkManager reports recording.
 */
package com.dalrivio.lite.demo.audiorecord.core;

import com.dalrivio.publik.utils.DateTimeUtils;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.dalrivio.lite.R;

public class SRNotificationManager {
    private static final String TAG = "SRNotificationManager";
    private static SRNotificationManager manager;
    /**
     * One id shared by start, update and cancel, so updates replace the foreground notification
     * instead of adding new ones.
     */
    private static int tId = 1;

    private static final String channelId = "1";
    private static final String CHANNEL_ONE_NAME = "AudioRecord";

    public static SRNotificationManager getInstance() {
        if (manager == null) {
            manager = new SRNotificationManager();
        }
        return manager;
    }

    private Notification getNotification(Context context, int recordDuration) {

        String appName = context.getString(R.string.velite_audio_notification_info);
        Notification.Builder nb = new Notification.Builder(context.getApplicationContext());
        nb.setContentTitle(appName)
                .setSmallIcon(context.getApplicationInfo().icon);

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.velite_audio_layout_nitification);
        contentView.setOnClickPendingIntent(R.id.notification_stop, NoticationReceiver.createStopIntent(context));

        // API 24 and above use setCustomContentView; older releases use setContent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            nb.setCustomContentView(contentView);
        } else {
            nb.setContent(contentView);
        }

        // Hides the duration row when not recording, so the notification posted from onCreate
        // shows only the stop button.
        if (RecSdkManager.isRecording()) {
            contentView.setViewVisibility(R.id.recordLayout, View.VISIBLE);
            contentView.setTextViewText(R.id.notification_duration, DateTimeUtils.stringForMillisecondTime(recordDuration, false, true));
        } else {
            contentView.setViewVisibility(R.id.recordLayout, View.GONE);
        }

        nb.setAutoCancel(false);
        nb.setDefaults(Notification.DEFAULT_LIGHTS);
        nb.setVibrate(new long[]{-1});

        // On API 26 and above the channel is registered on every build; registering the same id
        // again is accepted by NotificationManager. Minimum importance and secret lock-screen
        // visibility keep it unobtrusive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_MIN);
            //注册通道
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);

            nb.setChannelId(channelId);
        }

        Notification notification = nb.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        return notification;
    }

    public void removeNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(tId);
    }

    public void startNotification(Service service, int recordDuration) {
        service.startForeground(tId, getNotification(service, recordDuration));
    }

    public void updateNotification(Context context, int recordDuration) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(tId, getNotification(context, recordDuration));
    }

}
