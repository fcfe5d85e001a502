package app.support.core.permission.ui;

import android.view.View;

import com.welvelix.common.runtimepermissionguide.ui.RuntimePermissionRequestActivity;

/**
 * Leaving the request page ends it ungranted.
 */
public class BackButtonListener implements View.OnClickListener {
    public final RuntimePermissionRequestActivity activity;

    public BackButtonListener(RuntimePermissionRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Always passes false: leaving through this button counts as not granted.
        activity.finishWithResult(false);
    }
}
