package app.appupdate;

import app.support.ThLog;

/**
 * 触发应用内更新
 */
public class AppUpdateSuccessListener implements g.m.b.g.a.k.c {

    public final UpdateByGpController controller;
    public final boolean immediate;


    public AppUpdateSuccessListener(UpdateByGpController controller, boolean immediate) {
        this.controller = controller;
        this.immediate = immediate;
    }

    @Override
    public void onSuccess(Object result) {
        g.m.b.g.a.a.a appUpdateInfo = (g.m.b.g.a.a.a)result;
        ThLog logger = UpdateByGpController.logger;
        logger.debug("immediate update type allowed: " + appUpdateInfo.a(1));
        logger.debug("flexible update type allowed: " + appUpdateInfo.a(0));
        logger.debug("appUpdateInfo.availableVersionCode() = " + appUpdateInfo.a);
        if (controller.activityRef.get() == null || controller.activityRef.get().isFinishing()) {
            logger.error("check update info fail: activity is null or isFinishing.", null);
            return;
        }
        // 2: update available
        if (appUpdateInfo.b == 2) {
            // update type 0: flexible, 1: immediate
            if (appUpdateInfo.a(0) && !immediate) {
                logger.debug("request update for flexible");
                UpdateByGpController.requestUpdate(controller, appUpdateInfo, false);
                return;
            } else if (appUpdateInfo.a(1) && immediate) {
                logger.debug("request update for immediate");
                UpdateByGpController.requestUpdate(controller, appUpdateInfo, true);
                return;
            }
        }
    }
}
