package app.support.core.permission.ui;

import android.content.Intent;

import com.welvelix.common.runtimepermissionguide.ui.RuntimePermissionGuideActivity;
import com.welvelix.common.runtimepermissionguide.ui.RuntimePermissionRequestActivity;

import app.support.core.permission.model.PermissionGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Once the settings page is open, shows over it how to switch the permissions on there.
 */
public class PermissionRecheckRunnable implements Runnable {
    public final RuntimePermissionRequestActivity activity;
    public final List<PermissionGroup> permissionGroups;

    public PermissionRecheckRunnable(RuntimePermissionRequestActivity activity, List<PermissionGroup> permissionGroups) {
        this.activity = activity;
        this.permissionGroups = permissionGroups;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, RuntimePermissionGuideActivity.class);
        // Copied into an ArrayList, which is Serializable, because the given List may not be.
        // PermissionGroup is Serializable too.
        intent.putExtra("permission_groups", (Serializable) new ArrayList<>(permissionGroups));
        // The request activity starts the guide itself and does not finish here.
        activity.startActivity(intent);
    }
}
