/*
 * Dialog button handler that opens the app-info screen for this app through Utils.gotoAppInfo,
 * using the activity's own package name.
 */
package app.recorder;

import android.content.DialogInterface;

import com.dalrivio.publik.AbstractRecordActivity;
import com.dalrivio.publik.utils.Utils;

public final class RecordPermissionSettingsListener implements DialogInterface.OnClickListener {
    public final AbstractRecordActivity activity;

    public RecordPermissionSettingsListener(AbstractRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Utils.gotoAppInfo(activity, activity.getPackageName());
    }
}
