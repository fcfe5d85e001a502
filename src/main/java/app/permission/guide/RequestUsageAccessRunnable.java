/*
 * Opens the usage-access settings screen for this app and lays an animated enable dialog over it.
 * On API levels below 22 it does nothing at all.
 */
package app.permission.guide;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.welvelix.common.permissionguide.R;
import com.welvelix.common.permissionguide.activity.CommonAnimGuideEnableDialogActivity;

import java.util.Objects;

public final class RequestUsageAccessRunnable implements Runnable {
    public final Activity activity;
    public final HuaweiPermissionHelper helper;

    public RequestUsageAccessRunnable(HuaweiPermissionHelper helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }
    @Override
    public final void run() {
        Activity activity = this.activity;
        // A null helper throws here even on API levels where run would otherwise do nothing.
        Objects.requireNonNull(helper);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
                // The "package:" data scopes the settings screen to this app.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            } catch (Exception e) {
                // A failed launch is only logged; the dialog below is launched regardless.
                HuaweiPermissionHelper.log.error("Exception", e);
            }
            int messageRes = R.string.dialog_msg_find_and_enable;
            Object[] formatArgs = new Object[1];
            int appNameRes = R.string.app_name;
            // The app name is the single format argument, so dialog_msg_find_and_enable must
            // accept one.
            formatArgs[0] = activity.getString(appNameRes);
            // The same app name is also passed on its own as the dialog's last text argument,
            // after the formatted message.
            CommonAnimGuideEnableDialogActivity.launch(activity, true, activity.getString(messageRes, formatArgs), activity.getString(appNameRes));
        }
    }
}
