/*
 * Interstitial providers on the timed provider: the constructor creates one InterstitialListener,
 * which adds show tracking and close forwarding to the inherited request, load, error, impression
 * and click handling.
 */
package ad.provider;

import android.content.Context;

import app.support.ThLog;
import app.adprovider.ProviderString;
import app.ads.callback.AdInterstitialListener;
import app.ads.data.AdCloseListener;

/** Provider for interstitial ads. */
public abstract class InterstitialAdProvider extends TimedAdProvider<AdInterstitialListener,AdCloseListener> {
    public static final ThLog LOGGER4 = new ThLog(ThLog.decrypt(""));

    @Override
    public String getName() {
        return "Interstitial";
    }

    public InterstitialListener listener;

    public InterstitialAdProvider(Context context, ProviderString adVendorConfig) {
        super(context, adVendorConfig);

        listener = new InterstitialListener();
    }

    public class InterstitialListener extends TimedListener implements AdCloseListener {

        /**
         * Has no timedOut check, so the show is tracked even after a timeout.
         */
        public void onAdShown() {
            trackShow();
        }

        @Override
        public void onAdClosed() {
            // Once the request timed out, the close is not forwarded.
            if(timedOut) {
                LOGGER4.debug("Request already timeout");
                return;
            }

            if (callback != null) {
                callback.onAdClosed();
            }
        }
    }
}
