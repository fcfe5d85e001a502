/*
 * Routes three push broadcasts by action to hooks that subclasses can override. The default
 * receive hook turns the push's JSON payload into a notification. Tapping or swiping that
 * notification sends this app the open or delete action with the original extras, which comes back
 * through onReceive. The default open hook starts the app's launcher activity, and the dismiss
 * hook does nothing.
 */
package com.welvelix.common.push.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the push broadcasts: a push arrived, its notification was opened, or dismissed. By
 * default a push with an alert shows a notification, and opening it starts the app.
 */
public abstract class PushBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.welvelix.push.intent.RECEIVE";
    public static final String ACTION_OPEN = "com.example.push.intent.OPEN";
    public static final String ACTION_DELETE = "com.example.push.intent.DELETE";
    private static final String CHANNEL_ID = "push";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other action is ignored.
        if (ACTION_RECEIVE.equals(action)) {
            onPushReceive(context, intent);
        } else if (ACTION_OPEN.equals(action)) {
            onPushOpen(context, intent);
        } else if (ACTION_DELETE.equals(action)) {
            onPushDismiss(context, intent);
        }
    }

    public void onPushReceive(Context context, Intent intent) {
        String alert;
        try {
            // A missing extra makes the JSONObject constructor throw NullPointerException, and bad
            // JSON throws JSONException; both drop the push without a notification. optString
            // returns an empty string when there is no alert.
            alert = new JSONObject(intent.getStringExtra("com.welvelix.push.Data")).optString("alert");
        } catch (JSONException | NullPointerException e) {
            return;
        }
        if (alert.isEmpty()) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists is allowed, so this can run on every push.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent openIntent = new Intent(ACTION_OPEN);
        // Setting the package keeps the broadcast inside this app.
        openIntent.setPackage(context.getPackageName());
        openIntent.putExtras(intent);
        Intent deleteIntent = new Intent(ACTION_DELETE);
        deleteIntent.setPackage(context.getPackageName());
        deleteIntent.putExtras(intent);
        // Newer Android versions require FLAG_IMMUTABLE on pending intents. FLAG_UPDATE_CURRENT
        // refreshes the extras of a matching earlier pending intent.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(alert)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, alert.hashCode(), openIntent, flags))
                .setDeleteIntent(PendingIntent.getBroadcast(context, alert.hashCode(), deleteIntent, flags));
        // The alert's hash serves as both the request code and the notification id, so a push with
        // the same text replaces the earlier notification.
        manager.notify(alert.hashCode(), builder.build());
    }

    public void onPushOpen(Context context, Intent intent) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null) {
            // A receiver has no activity task, so NEW_TASK is needed to start the activity.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onPushDismiss(Context context, Intent intent) {
    }
}
