package com.welvelix.common.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

/**
 * A service that can be bound first and then promoted to the foreground with the notification its
 * subclass describes.
 */
public abstract class ForegroundService extends Service {
    /**
     * One binder serves all clients; getService hands back this service instance.
     */
    private final BinderForForeground mBinder = new BinderForForeground();

    /**
     * The foreground notification: its id, channel and content.
     */
    public static class NotificationInfo {
        public final int notificationId;
        public final String channelId;
        public final Notification notification;

        public NotificationInfo(int notificationId, String channelId, Notification notification) {
            this.notificationId = notificationId;
            this.channelId = channelId;
            this.notification = notification;
        }
    }

    public class BinderForForeground extends Binder {
        public ForegroundService getService() {
            return ForegroundService.this;
        }
    }

    @NonNull
    public abstract NotificationInfo getNotificationInfo(Intent intent);

    public abstract void onStopService();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void promoteToForeground() {
        // The intent passed is null, so subclasses must cope with it; a null result leaves the
        // service in the background.
        NotificationInfo info = getNotificationInfo(null);
        if (info == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The channel must exist before startForeground on API 26 and up; its id doubles as
            // its name, at low importance.
            manager.createNotificationChannel(new NotificationChannel(info.channelId, info.channelId, NotificationManager.IMPORTANCE_LOW));
        }
        // startForeground needs a notification, so without one a bare one with the app icon is
        // built.
        Notification notification = info.notification != null ? info.notification
                : new NotificationCompat.Builder(this, info.channelId).setSmallIcon(getApplicationInfo().icon).build();
        startForeground(info.notificationId, notification);
    }

    @Override
    public void onDestroy() {
        // Subclass cleanup runs before the service's own teardown.
        onStopService();
        super.onDestroy();
    }
}
