/*
 * Supplier that builds a new ViewItem tied to the given activity on every get call.
 */
package permissionguide.autoclose;

import androidx.core.util.Supplier;

import com.welvelix.common.permissionguide.activity.PermissionRequestAutoCloseActivity;

public final class AutoCloseViewSupplier implements Supplier {
    public final PermissionRequestAutoCloseActivity activity;

    public AutoCloseViewSupplier(PermissionRequestAutoCloseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object get() {
        // Inner-class creation binds the item to this activity. The raw Supplier makes the
        // declared return type Object.
        return activity.new ViewItem();
    }
}
