/*
 * Checks and requests the notification permission through a guide item fetched lazily from
 * PermissionManager and kept in a static field. A request shows the guide, then posts a
 * PermissionReportTask on the main handler that re-checks the state a minute later and reports it.
 * PermissionCheck is the callback shared by that task and NotificationChecker. NotificationConfig
 * supplies the text, icons and color for the guide.
 */
package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.tapjoy.sdk.R;

import app.core.AdAnalytics;
import app.permission.PermissionManager;
import app.permission.DefaultPermissionText;
import app.permission.item.PermissionGuideItem;

public class NotificationPermission {

    public static final int[] emptyIds = {
    };

    /**
     * Guide item 5, fetched on first use by either method below and then reused.
     */
    public static PermissionGuideItem primaryChecker;

    /**
     * Guide item 8, filled in lazily by NotificationChecker.
     */
    public static PermissionGuideItem secondaryChecker;

    /**
     * Status 1 means granted.
     */
    public static boolean isNotificationEnabled(Context context) {
        if (primaryChecker == null) {
            primaryChecker = PermissionManager.getPermissionUtil().getGuideItem(5);
        }
        PermissionGuideItem item = primaryChecker;
        int status = item.getStatus(context);
        if (status == 1) {
            return true;
        }
        // -1: status could not be determined, fall back to the item's own check
        return (status == -1 && item.isGrantedFallback(context));
    }

    public static void requestNotificationPermission(Activity activity) {
        if (primaryChecker == null) {
            primaryChecker = PermissionManager.getPermissionUtil().getGuideItem(5);
        }
        // Shows the guide at once; the outcome is not waited for here.
        primaryChecker.showGuide(activity);

        PermissionCheck notificationChecker = new PermissionCheck() {
            @Override
            public boolean check() {
                return isNotificationEnabled(AdAnalytics.application);
            }
        };
        // 60 * 1000 ms delays the check by one minute. It reads the state through the application
        // context, so it does not need the activity to still exist.
        PermissionReportTask task = new PermissionReportTask(notificationChecker, "Notification");
        AdAnalytics.mainHandler.postDelayed(task, 60 * 1000);
    }

    public interface PermissionCheck {
        boolean check();
    }

    public static class NotificationConfig extends DefaultPermissionText {
        public final Context appContext;

        /**
         * Keeps the application context rather than the one passed in, so holding this config does
         * not keep an activity alive.
         */
        public NotificationConfig(Context context) {
            this.appContext = context.getApplicationContext();
        }

        @Override
        public String getDescription() {
            // The text is the app name, resolved through the imported library R class, unlike the
            // icons and color below.
            return appContext.getString(R.string.app_name);
        }


        public Drawable getIconDrawable() {
            return ContextCompat.getDrawable(appContext, magicvideo.videoeditor.videomaker.videocollage.R.drawable.avb);
        }

        public Drawable getIconDrawableCompat() {
            return AppCompatResources.getDrawable(appContext, magicvideo.videoeditor.videomaker.videocollage.R.drawable.pf);
        }

        @ColorInt
        public int getIconColor() {
            return ContextCompat.getColor(appContext, magicvideo.videoeditor.videomaker.videocollage.R.color.qq);
        }
    }

}
