package app.permission.item;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import app.permission.PermissionHandler;

/**
 * One permission the app guides the user to grant, checked and requested through the device's
 * permission handler.
 */
public abstract class PermissionGuideItem {
    public final PermissionHandler handler;
    /**
     * Null until a caller sets it, since the constructor leaves it unset.
     */
    public Listener listener;

    public PermissionGuideItem(PermissionHandler handler) {
        this.handler = handler;
    }

    public abstract int getTypeId();

    /**
     * 1 granted, 0 not granted, -1 unknown.
     */
    public int getStatus(Context context) {
        return handler.checkPermission(context, getTypeId());
    }

    /**
     * The check used when the handler can't tell: only notifications can be asked directly.
     */
    public boolean isGrantedFallback(Context context) {
        // Every type except 5 counts as not granted here. For type 5 the answer is the app-wide
        // notification switch.
        return getTypeId() == 5 && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public void showGuide(Activity activity) {
        // The handler gets the whole item, not just its type id.
        handler.requestPermission(activity, this);
    }

    /**
     * Told around each request.
     */
    public interface Listener {
        void beforeRun(PermissionGuideItem item, int result);

        void afterRun(PermissionGuideItem item, int result);
    }
}
