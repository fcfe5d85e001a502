/*
 * Abstract rewarded-video provider built on TimedAdProvider; subclasses supply loading and
 * showing. Its adListener, a RewardedVideoListener, forwards reward and close events to the
 * callback while the request has not timed out. destroy marks the provider destroyed and drops the
 * callback, after which these events go nowhere.
 */
package ad.provider;

import android.content.Context;

import androidx.annotation.NonNull;

import app.support.ThLog;
import app.adprovider.ProviderString;
import app.ads.callback.AdLoadListener;
import app.ads.data.AdCloseAwareListener;

public abstract class RewardedVideoProvider extends TimedAdProvider<AdLoadListener, AdCloseAwareListener> {

    public static final ThLog LOG = new ThLog(ThLog.decrypt(""));

    public RewardedVideoListener adListener = new RewardedVideoListener();

    public RewardedVideoProvider(@NonNull Context context, @NonNull ProviderString providerString) {
        super(context, providerString);
    }

    @Override
    public String getName() {
        return "RewardedVideo";
    }

    @Override
    public void destroy(Context context) {
        // Unlike NativeAdProvider.destroy, no load timestamps or loading flags are reset here.
        destroyed = true;
        callback = null;
        timedOut = false;
    }

    public abstract void loadRewardedAd(Context activity);

    public abstract void showRewardedAd(Context activity);

    /**
     * Extends the base TimedListener, so events other than reward and close are handled there.
     */
    public class RewardedVideoListener extends TimedAdProvider<AdLoadListener, AdCloseAwareListener>.TimedListener implements AdCloseAwareListener {

        @Override
        public void onRewardEarned() {
            if (timedOut) {
                LOG.debug("Request already timeout");
                return;
            }

            if (callback != null) {
                // An earned reward is passed on as onAdReady; that is the only callback method
                // this class uses for it.
                callback.onAdReady();
            }
        }

        @Override
        public void onAdClosed() {
            if (timedOut) {
                LOG.debug("Request already timeout");
                return;
            }

            if (callback != null) {
                callback.onAdClosed();
            }
        }
    }
}
