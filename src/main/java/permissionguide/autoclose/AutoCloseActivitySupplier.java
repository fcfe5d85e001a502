/*
 * Supplier that builds a new ActivityItem tied to the given activity on every get call.
 */
package permissionguide.autoclose;

import androidx.core.util.Supplier;

import com.welvelix.common.permissionguide.activity.PermissionRequestAutoCloseActivity;

public final class AutoCloseActivitySupplier implements Supplier {
    public final PermissionRequestAutoCloseActivity activity;

    public AutoCloseActivitySupplier(PermissionRequestAutoCloseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object get() {
        // Uses the qualified new syntax for an inner class, so each item holds a reference to the
        // activity. The raw Supplier type makes callers cast the result.
        return activity.new ActivityItem();
    }
}
