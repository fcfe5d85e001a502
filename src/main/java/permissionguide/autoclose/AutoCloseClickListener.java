/*
 * Click listener that finishes the held activity, whichever view was clicked.
 */
package permissionguide.autoclose;

import android.view.View;

import com.welvelix.common.permissionguide.activity.PermissionRequestAutoCloseActivity;

public final class AutoCloseClickListener implements View.OnClickListener {
    public final PermissionRequestAutoCloseActivity activity;

    public AutoCloseClickListener(PermissionRequestAutoCloseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored; any view this listener is attached to closes the whole
        // activity.
        this.activity.finish();
    }
}
