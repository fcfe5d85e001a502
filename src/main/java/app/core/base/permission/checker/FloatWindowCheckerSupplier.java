package app.core.base.permission.checker;

import androidx.core.util.Supplier;

import com.welvelix.common.permissionguide.activity.PermissionRequestAutoCloseActivity;

/**
 * Makes the activity's checker for drawing over other apps.
 */
public class FloatWindowCheckerSupplier implements Supplier<PermissionRequestAutoCloseActivity.PermissionChecker> {
    public final PermissionRequestAutoCloseActivity activity;

    public FloatWindowCheckerSupplier(PermissionRequestAutoCloseActivity activity) {
        this.activity = activity;
    }

    @Override
    public PermissionRequestAutoCloseActivity.PermissionChecker get() {
        // A new checker on every call: an inner instance bound to this activity, so it works on
        // that activity's state.
        return activity.new FloatWindowChecker();
    }
}
