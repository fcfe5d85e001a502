package app.support.core.permission.model;

import java.io.Serializable;

/**
 * A group of runtime permissions the user grants together, with its display name.
 */
public class PermissionGroup implements Serializable {
    public final String id;
    public final int nameResId;
    public final String[] permissions;

    public PermissionGroup(String id, int nameResId, String... permissions) {
        this.id = id;
        this.nameResId = nameResId;
        // The array is kept as given, not copied, so later changes by the caller show through.
        this.permissions = permissions;
    }
}
