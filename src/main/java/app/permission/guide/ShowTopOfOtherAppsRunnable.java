/*
 * Shows the animated enable dialog for the overlay setting; OpenOverlayPermissionRunnable posts it
 * 500 ms after opening the overlay screen.
 */
package app.permission.guide;

import android.app.Activity;

import com.welvelix.common.permissionguide.R;
import com.welvelix.common.permissionguide.activity.CommonAnimGuideEnableDialogActivity;

public final class ShowTopOfOtherAppsRunnable implements Runnable {
    public final Activity activity;

    public ShowTopOfOtherAppsRunnable(Activity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
        // Passes false where RequestUsageAccessRunnable passes true, along with a single-option
        // message and the setting's label as text.
        CommonAnimGuideEnableDialogActivity.launch(activity, false, activity.getString(R.string.dialog_msg_single_option_enable), this.activity.getString(R.string.text_show_top_of_other_apps));
    }
}
