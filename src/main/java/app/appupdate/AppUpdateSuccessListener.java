/*
 * Receives Play Core update info and, when an update is available and the controller's activity is
 * still alive, hands it to UpdateByGpController.requestUpdate. The immediate flag fixed at
 * construction picks the flow: flexible when false, immediate when true. The flow starts only if
 * Play allows that type; otherwise nothing is requested.
 */
package app.appupdate;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

import app.support.ThLog;

/**
 * 触发应用内更新
 */
public class AppUpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {

    public final UpdateByGpController controller;
    public final boolean immediate;


    public AppUpdateSuccessListener(UpdateByGpController controller, boolean immediate) {
        this.controller = controller;
        this.immediate = immediate;
    }

    @Override
    public void onSuccess(AppUpdateInfo appUpdateInfo) {
        ThLog logger = UpdateByGpController.logger;
        logger.debug("immediate update type allowed: " + appUpdateInfo.isUpdateTypeAllowed(1));
        logger.debug("flexible update type allowed: " + appUpdateInfo.isUpdateTypeAllowed(0));
        logger.debug("appUpdateInfo.availableVersionCode() = " + appUpdateInfo.availableVersionCode());
        // Starting a flow needs a live activity, so a cleared reference or a finishing activity
        // stops here before anything is requested.
        if (controller.activityRef.get() == null || controller.activityRef.get().isFinishing()) {
            logger.error("check update info fail: activity is null or isFinishing.", null);
            return;
        }
        // 2: update available
        if (appUpdateInfo.updateAvailability() == 2) {
            // update type 0: flexible, 1: immediate
            if (appUpdateInfo.isUpdateTypeAllowed(0) && !immediate) {
                logger.debug("request update for flexible");
                UpdateByGpController.requestUpdate(controller, appUpdateInfo, false);
                return;
            } else if (appUpdateInfo.isUpdateTypeAllowed(1) && immediate) {
                logger.debug("request update for immediate");
                UpdateByGpController.requestUpdate(controller, appUpdateInfo, true);
                return;
            }
        }
    }
}
