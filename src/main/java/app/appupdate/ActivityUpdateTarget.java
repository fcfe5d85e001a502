/*
 * UpdateTarget wrapping the activity from which UpdateByGpController starts the dialog once a
 * flexible update has downloaded.
 */
package app.appupdate;

import android.app.Activity;

import com.welvelix.common.appupdate.UpdateController;

public class ActivityUpdateTarget implements UpdateByGpController.UpdateTarget {
   public final Activity activity;

    public ActivityUpdateTarget(UpdateController controller, Activity activity) {
        this.activity = activity;
    }
}
