/*
 * App wall provider backed by the promotion list. loadAd reports a request, refreshes the promoted
 * apps on a new thread through ExpiredPromotedAppsTask, and on success marks itself loaded and
 * notifies the listener. showAd then opens ThinkAppWallActivity, but only after a successful load,
 * and tracks the show.
 */
package ad.promotion.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.welvelix.common.ad.think.ui.ThinkAppWallActivity;

import app.support.ThLog;
import app.adprovider.ProviderString;
import app.ads.task.AppPromotionController;
import app.ads.task.ExpiredPromotedAppsTask;
import ad.provider.AppWallAdProvider;

public class ThinkAppWallAdProvider extends AppWallAdProvider {
    public static final ThLog LOG = new ThLog("ThinkAppWallAdProvider");
    /**
     * Only a successful load sets this, and nothing here resets it. Once it is true, showAd keeps
     * opening the wall on every call.
     */
    public boolean adLoaded;

    public ThinkAppWallAdProvider(Context context, ProviderString providerString) {
        super(context, providerString);
        adLoaded = false;
    }

    @Override
    public void loadAd(Context activity) {
        listener.onRequest();

        AppPromotionController appPromotionController = AppPromotionController.getInstance(activity);
        AppPromotionController.PromotionCallback callback = new AppPromotionController.PromotionCallback() {
            @Override
            public void onSuccess() {
                LOG.debug("onLoaded");
                adLoaded = true;
                listener.onLoaded();
            }

            @Override
            public void onError(String errorMessage) {
                LOG.debug("onError. Msg: " + errorMessage);
                listener.onError(errorMessage);
            }
        };
        new Thread(new ExpiredPromotedAppsTask(appPromotionController, callback)).start();
    }

    @Override
    public boolean hasFetched() {
        return adLoaded;
    }

    @Override
    public void showAd(Context activity) {
        if (!adLoaded) {
            LOG.error("Ad not loaded.", null);
            return;
        }

        Intent intent = new Intent(activity, ThinkAppWallActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity; without it startActivity throws.
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
        trackShow();
    }

    @Override
    public String getAdUnitId() {
        return "ThinkAppWallId";
    }

    @Override
    public long getTimeoutPeriod() {
        // 24 hours in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
        return 24 * 60 * 60 * 1000L;
    }
}
