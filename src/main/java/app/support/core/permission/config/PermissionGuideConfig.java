package app.support.core.permission.config;

import android.Manifest;

import com.welvelix.common.permissionguide.R;

import app.support.core.permission.model.PermissionGroup;

/**
 * The permission groups the app asks for.
 */
public class PermissionGuideConfig {
    public static final PermissionGroup STORAGE = new PermissionGroup("storage", R.string.permission_group_storage,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    public static final PermissionGroup CAMERA = new PermissionGroup("camera", R.string.permission_group_camera,
            Manifest.permission.CAMERA);
    public static final PermissionGroup MICROPHONE = new PermissionGroup("microphone", R.string.permission_group_microphone,
            Manifest.permission.RECORD_AUDIO);
    /**
     * The search order for findPermissionGroup. A permission listed in two groups resolves to the
     * first one.
     */
    private static final PermissionGroup[] GROUPS = {STORAGE, CAMERA, MICROPHONE};

    /**
     * The group a permission belongs to; a permission outside these groups is its own group.
     */
    public static PermissionGroup findPermissionGroup(String permission) {
        for (PermissionGroup group : GROUPS) {
            for (String member : group.permissions) {
                if (member.equals(permission)) {
                    return group;
                }
            }
        }
        // Builds a new group on each call, with the permission as its id. Its "don't ask again"
        // choice is therefore kept per permission.
        return new PermissionGroup(permission, R.string.permission_group_other, permission);
    }
}
