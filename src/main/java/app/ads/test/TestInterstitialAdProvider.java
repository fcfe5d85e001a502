/*
 * Simulates an interstitial: loadAd reports a request and runs an AdDisplayRunnable half a second
 * later. showAd opens the test full screen activity and hands it an AdClosedRunnable for the
 * close.
 */
package app.ads.test;

import android.content.Context;
import android.os.Handler;

import com.welvelix.common.ad.debug.TestFullScreenActivity;

import app.adprovider.ProviderString;

import ad.provider.InterstitialAdProvider;

import ad.provider.TimedAdProvider;

public class TestInterstitialAdProvider extends InterstitialAdProvider {

    public TestInterstitialAdProvider(Context applicationContext, ProviderString providerString) {
        super(applicationContext, providerString);
    }

    @Override
    public void loadAd(Context applicationContext) {
        ((TimedAdProvider.TimedListener) listener).onRequest();
        // A Handler built without a Looper binds to the calling thread's Looper, so loadAd must
        // run on a thread that has one.
        new Handler().postDelayed(new AdDisplayRunnable(this), 500);
    }

    @Override
    public String getAdUnitId() {
        return "Test AdUnitId";
    }

    @Override
    public void showAd(Context applicationContext) {
        // The loaded and impression events are both sent right after the activity is started, in
        // that order.
        TestFullScreenActivity.start(applicationContext, new AdClosedRunnable(this), "Interstitial");
        ((TimedAdProvider.TimedListener) listener).onLoaded();
        ((TimedAdProvider.TimedListener) listener).onImpression();
    }

    @Override
    public long getTimeoutPeriod() {
        // 1,800,000 ms, which is 30 minutes.
        return 1800000;
    }
}
