/*
 * Simulates a rewarded video through loadAd and showAd. Loading reports a request and posts an
 * AdPresentRunnable half a second later. Showing opens the test full screen activity with an
 * AdFinishRunnable, then reports loaded and impression events.
 */
package app.ads.test;

import android.content.Context;
import android.os.Handler;

import com.welvelix.common.ad.debug.TestFullScreenActivity;

import app.adprovider.ProviderString;

import ad.provider.RewardedVideoProvider;

import ad.provider.TimedAdProvider;

public class TestRewardedVideoAdProvider extends RewardedVideoProvider {

    public TestRewardedVideoAdProvider(Context applicationContext, ProviderString providerString) {
        super(applicationContext, providerString);
    }

    @Override
    public void loadRewardedAd(Context applicationContext) {

    }

    @Override
    public void showRewardedAd(Context applicationContext) {

    }

    @Override
    public void loadAd(Context applicationContext) {
        ((TimedAdProvider.TimedListener) adListener).onRequest();
        // As in the interstitial test provider, the new Handler takes the calling thread's Looper,
        // so this call needs a thread that has one.
        new Handler().postDelayed(new AdPresentRunnable(this), 500);
    }

    @Override
    public String getAdUnitId() {
        return "Test AdUnitId";
    }

    @Override
    public void showAd(Context applicationContext) {
        // The loaded and impression events follow the activity start, in that order.
        TestFullScreenActivity.start(applicationContext, new AdFinishRunnable(this), "RewardedVideo");
        ((TimedAdProvider.TimedListener) adListener).onLoaded();
        ((TimedAdProvider.TimedListener) adListener).onImpression();
    }

    @Override
    public long getTimeoutPeriod() {
        // 1,800,000 ms, which is 30 minutes.
        return 1800000;
    }
}
