/*
 * Runs the notification toolbar as a foreground service. It builds the toolbar's RemoteViews from
 * the static visibility fields, wraps them in a low-priority notification on the "toolbar"
 * channel, and keeps that notification posted under id 201110 while the service lives. onCreate
 * creates the channel, registers with EventBus and goes foreground. Each onStartCommand rebuilds
 * the views and posts again, so a later start picks up changed settings. onDestroy drops the
 * foreground notification and unregisters from EventBus.
 */
package com.melrilix.videoeditor.toolbar.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.welvelix.common.util.ForegroundService;

import app.support.ThLog;
import app.toolbar.notify.ToolbarRemoteViews;
import app.videoeditor.toolbar.event.LayoutUpdateEvent;
import app.videoeditor.toolbar.event.PosterUpdateEvent;
import app.videoeditor.toolbar.event.ScrapbookUpdateEvent;
import app.videoeditor.toolbar.event.SpliceUpdateEvent;
import app.videoeditor.toolbar.event.TemplatesUpdateEvent;

import magicvideo.videoeditor.videomaker.videocollage.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToolbarService extends ForegroundService {

    public static final ThLog LOG = ThLog.forClass(ToolbarService.class);

    /**
     * Static View visibility values handed to createRemoteViews whenever the notification is
     * rebuilt; the default section starts visible and the others hidden.
     */
    public static int defaultSetting = View.VISIBLE;
    public static int layoutSetting = View.GONE;
    public static int posterSetting = View.GONE;
    public static int scrapbookSetting = View.GONE;
    public static int spliceSetting = View.GONE;
    public static int templateSetting = View.GONE;
    /**
     * Last notification built by updateNotification; startForeground is given this field, so
     * updateNotification must run before it.
     */
    public Notification notification;
    @NonNull
    @Override
    public ForegroundService.NotificationInfo getNotificationInfo(Intent intent) {
        return null;
    }

    @Override
    public void onStopService() {

    }
    public final void updateNotification(RemoteViews views) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
                "toolbar");
        // Secret visibility hides the toolbar on the lock screen, and minimum priority asks for
        // the least intrusive placement.
        builder.setCustomContentView(views)
                .setSmallIcon(R.drawable.awq)
                .setVisibility(Notification.VISIBILITY_SECRET)
                .setPriority(NotificationCompat.PRIORITY_MIN);
        builder.setWhen(System.currentTimeMillis());
        // Sound is cleared on every device except Samsung on API 23: a Samsung phone on API 26, or
        // any other maker on API 23, still gets setSound(null).
        if (!"samsung".equalsIgnoreCase(Build.MANUFACTURER) || Build.VERSION.SDK_INT != Build.VERSION_CODES.M) {
            builder.setSound(null);
        }
        notification = builder.build();
        // Uses the same id as startForeground, so each update replaces the one toolbar
        // notification instead of adding another.
        notificationManager.notify(201110, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LOG.debug("==> onCreate");
        // Channels exist only from API 26. The id must match the "toolbar" id given to the
        // builder, and sound and vibration are turned off on the channel itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                NotificationChannel channel = new NotificationChannel("toolbar",
                        getString(R.string.fu), NotificationManager.IMPORTANCE_DEFAULT);
                channel.setSound(null, null);
                channel.enableVibration(false);
                notificationManager.createNotificationChannel(channel);
            }
        }
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        RemoteViews remoteViews = ToolbarRemoteViews.getInstance(this).createRemoteViews(defaultSetting,
                layoutSetting,posterSetting,scrapbookSetting,templateSetting);
        updateNotification(remoteViews);
        // Relies on updateNotification having just set the notification field.
        startForeground(201110, notification);
    }

    @Override
    public void onDestroy() {
        // Passing true removes the toolbar notification along with the foreground state.
        stopForeground(true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLayoutUpdate(LayoutUpdateEvent event) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPosterUpdate(PosterUpdateEvent event) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrapbookUpdate(ScrapbookUpdateEvent event) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpliceUpdate(SpliceUpdateEvent event) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplatesUpdate(TemplatesUpdateEvent event) {
        throw null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RemoteViews remoteViews = ToolbarRemoteViews.getInstance(this).createRemoteViews(defaultSetting,
                layoutSetting,posterSetting,scrapbookSetting,templateSetting);
        updateNotification(remoteViews);
        startForeground(201110,notification);
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }
}
