/*
 * Abstract base for one permission entry in a guide. Each subclass reports a status and a request
 * code, runs the request, and says whether it counts as granted. The public listener carries
 * success and failure callbacks that pass the item and its request code back.
 */
package permissionguide.item;

import android.app.Activity;
import android.content.Context;

public abstract class PermissionGuideItem {
    /**
     * Public and unset by this class, so whoever drives the item must assign it before any
     * callback can be delivered.
     */
    public PermissionItemListener listener;

    public interface PermissionItemListener {

        void onSuccess(PermissionGuideItem item, int requestCode);

        void onFailure(PermissionGuideItem item, int requestCode);
    }

    /**
     * The status is an int code whose meaning the subclass defines; StandardPermissionItem
     * forwards its manager's result.
     */
    public abstract int getStatus(Context context);

    public abstract int getRequestCode();

    public abstract void perform(final Activity activity);

    public abstract boolean isGranted(Context context);
}
