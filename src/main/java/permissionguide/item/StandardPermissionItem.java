package permissionguide.item;

import android.app.Activity;
import android.content.Context;

import app.permission.PermissionHandler;
import app.permission.PermissionLibConstants;
import app.permission.PermissionPair;
import permissionguide.event.PermissionCheckedEvent;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * Guide item backed by a PermissionHandler for its status. It uses a separately assigned
 * PermissionPair to run the request. Granted state comes from a stored "permission_checked" flag,
 * not from a live permission check.
 */
public class StandardPermissionItem extends PermissionGuideItem {
    public final PermissionHandler manager;
    public final int requestCode;
    /**
     * Must be assigned before perform; while it is null, perform throws a NullPointerException on
     * its first line.
     */
    public PermissionPair guideHelper;

    public StandardPermissionItem(PermissionHandler manager, int requestCode) {
        this.manager = manager;
        this.requestCode = requestCode;
    }

    @Override
    public int getStatus(Context context) {
        // Delegates to the manager with this item's fixed request code; a null manager throws
        // here.
        return manager.checkPermission(context, requestCode);
    }

    @Override
    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public void perform(Activity activity) {
        // Throws early if the pair has no permission util, before the flag is written.
        Objects.requireNonNull(guideHelper.permissionUtil);
        // This local shadows the field: the key and event use the type id from permissionInfo, not
        // the constructor's request code.
        final int requestCode = guideHelper.permissionInfo.getTypeId();
        // Written before the request is issued, so the item counts as checked even if the request
        // then fails.
        PermissionLibConstants.prefs.putBoolean(activity, "permission_checked" + requestCode, true);
        guideHelper.permissionUtil.requestPermission(activity, guideHelper.permissionInfo);
        // The event is posted after the request call returns, on the default EventBus.
        EventBus.getDefault().post(new PermissionCheckedEvent(requestCode));
    }

    @Override
    public boolean isGranted(Context context) {
        Objects.requireNonNull(manager);
        // Reads the key that perform writes, so this returns true only if the type id perform used
        // equals this request code. For example, perform with type id 5 writes
        // "permission_checked5", and the item with request code 5 then reports true.
        return PermissionLibConstants.prefs.getBoolean(context, "permission_checked" + requestCode, false);
    }
}
