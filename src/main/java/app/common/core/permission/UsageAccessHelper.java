package app.common.core.permission;

import android.widget.Toast;

import com.melrilix.videoeditor.main.ui.activity.developer.DeveloperActivity;

import app.video.editor.prefs.UsageAccessChecker;

/**
 * Reports the outcome of the developer panel's usage access test once the user is back.
 */
public class UsageAccessHelper {

    public static void handleUsageAccessResult(DeveloperActivity activity) {
        // Cleared first, so the result is reported once for each request.
        activity.usageAccessRequested = false;
        // Checked afresh, because the user may have changed the setting while away.
        boolean granted = new UsageAccessChecker().check();
        Toast.makeText(activity, "Usage access: " + (granted ? "granted" : "not granted"), Toast.LENGTH_SHORT).show();
    }
}
