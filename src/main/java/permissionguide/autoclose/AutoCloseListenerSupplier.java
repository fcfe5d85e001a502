/*
 * Supplier that builds a new ListenerItem tied to the given activity on every get call.
 */
package permissionguide.autoclose;

import androidx.core.util.Supplier;

import com.welvelix.common.permissionguide.activity.PermissionRequestAutoCloseActivity;

public final class AutoCloseListenerSupplier implements Supplier {
    public final PermissionRequestAutoCloseActivity activity;

    public AutoCloseListenerSupplier(PermissionRequestAutoCloseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object get() {
        // Inner-class creation binds the item to this activity. The raw Supplier makes the
        // declared return type Object.
        return activity.new ListenerItem();
    }
}
