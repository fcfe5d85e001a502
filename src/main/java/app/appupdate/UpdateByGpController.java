/*
 * Drives the Play in-app update flow. AppUpdateSuccessListener calls requestUpdate once update
 * info arrives. requestUpdate reuses or lazily creates the AppUpdateManager from the held
 * activity, registers installStateListener for flexible updates and starts the flow. The listener
 * logs download progress and, when the download is done, opens the flexible-update dialog from the
 * target's activity. The constructor only loads remote config and reads its update flags.
 */
package app.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import androidx.annotation.NonNull;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.welvelix.common.appupdate.UpdateByGpFlexibleDialogActivity;

import app.config.ConfigKey;
import app.config.ConfigManager;
import app.config.ConfigValue;
import app.support.ThLog;

import java.lang.ref.WeakReference;

public class UpdateByGpController {

    public static final ThLog logger = new ThLog("UpdateByGPController");

    public static volatile UpdateByGpController instance;

    /**
     * Weak, so the controller does not keep a finished activity alive; every reader must handle
     * get() returning null.
     */
    public WeakReference<Activity> activityRef;
    public AppUpdateManager appUpdateManager;
    /**
     * Must be an ActivityUpdateTarget, because installStateListener casts it to that type before
     * starting the dialog.
     */
    public UpdateTarget target;

    public final InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {

        @Override
        public void onStateUpdate(@NonNull InstallState state) {
            // A dead activity is only logged and processing goes on, since the dialog is started
            // from the target's activity rather than this one.
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity == null || activity.isFinishing()) {
                    logger.error("onStateUpdate fail: activity is null or isFinishing", null);
                }
            }
            logger.debug("InstallStateUpdated state = " + state);
            // 2: downloading
            if (state.installStatus() == 2) {
                long bytesDownloaded = state.bytesDownloaded();
                long totalBytesToDownload = state.totalBytesToDownload();
                logger.debug("bytesDownloaded = " + bytesDownloaded + ", totalBytesToDownload = " + totalBytesToDownload);
            }

            // 如果下载完成，弹窗提示更新
            if (state.installStatus() == 11) {
                // Status 11 means downloaded, and only then is the flexible-update dialog started.
                if (target != null) {
                    ActivityUpdateTarget activityTarget = (ActivityUpdateTarget) target;
                    Intent intent = new Intent(activityTarget.activity, UpdateByGpFlexibleDialogActivity.class);
                    activityTarget.activity.startActivity(intent);
                }
            }
        }
    };

    public UpdateByGpController() {
        // Config must be loaded before ready is checked. If it is not ready, or the update entry
        // is missing, the constructor returns early and leaves every field at its default.
        ConfigManager.getInstance().load();
        if (!ConfigManager.getInstance().ready) {
            logger.error("AppRemoteConfigController is not ready, return.", null);
            return;
        }
        ConfigValue updateData = ConfigManager.getInstance().getConfigValue(new ConfigKey(""), null);

        if (updateData == null) {
            logger.error("RemoteConfig updateData is null, return.", null);
            return;
        }

        updateData.getBoolean("enabled", false);
        updateData.getBoolean("foreground", false);
    }


    public static void requestUpdate(UpdateByGpController controller, AppUpdateInfo appUpdateInfo, boolean immediate) {
        logger.debug("requestUpdate from internal");

        // The activity is re-read and wrapped in a fresh WeakReference; a null activity ends the
        // request before any manager is created.
        Activity activity = controller.activityRef.get();
        logger.debug("requestUpdate");
        controller.activityRef = new WeakReference<>(activity);

        if (activity == null || activity.isFinishing()) {
            logger.error("requestUpdate fail: activity is null or isFinishing", null);
            return;
        }
        // Created once per controller and reused by later requests.
        if (controller.appUpdateManager == null) {
            controller.appUpdateManager = AppUpdateManagerFactory.create(activity);
        }
        try {
            if (!immediate) {
                // Only flexible updates report download progress through the listener, so
                // immediate ones skip registration.
                controller.appUpdateManager.registerListener(controller.installStateListener);
            }
            // update type 1: immediate, 0: flexible; request codes 1000 / 1001
            controller.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, immediate ? 1 : 0, activity, immediate ? 1000 : 1001);
        } catch (IntentSender.SendIntentException e) {
            // A failed flow start is logged and swallowed, so the caller gets no signal.
            logger.error(null, e);
        }

    }


    /**
     * Marker interface with no methods for the object the finished-download dialog is launched
     * from.
     */
    public interface UpdateTarget {
    }
}
