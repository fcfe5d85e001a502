/*
 * Picks one of two battery guides, matching the branch OpenSamsungBatteryRunnable took to open the
 * battery screen.
 */
package app.permission.guide;

import android.app.Activity;

import com.welvelix.common.permissionguide.activity.CommonGuideDialogActivity;

import app.analytics.AdAnalytics;
import app.fgservice.DeviceUtils;

public final class ShowSamsungBatteryGuideRunnable implements Runnable {
    public final Activity activity;

    public ShowSamsungBatteryGuideRunnable(Activity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        // Shows 80 when the first package is installed, otherwise 81. A device with neither
        // package therefore also gets 81.
        CommonGuideDialogActivity.startWithIndex(this.activity, DeviceUtils.isAppInstalled(AdAnalytics.appContext, "com.samsung.android.lool") ? 80 : 81);
    }
}
