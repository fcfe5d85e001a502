/*
 * Reports rewarded ad paid events, reaching the provider through the load callback that created
 * this listener. The AdValue, ad unit, scene and the provider's current rewarded ad response info
 * go to AdmobImpressionReporter, and then revenue is tracked.
 */
package app.ads.admob.provider;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import app.ext.data.analytics.AdAnalytics;
import ad.admob.AdmobImpressionReporter;
import g.r.a.r.revenue.IlrdController;

public final class RewardedPaidEventListener implements OnPaidEventListener {
    public final AdmobRewardedAdProvider.AdmobRewardedLoadCallback loadCallback;

    public RewardedPaidEventListener(AdmobRewardedAdProvider.AdmobRewardedLoadCallback admobRewardedLoadCallback) {
        this.loadCallback = admobRewardedLoadCallback;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        IlrdController.AdFormat adFormat = IlrdController.AdFormat.REWARDED;
        AdmobRewardedAdProvider admobRewardedAdProvider = loadCallback.adProvider;
        // Response info is null when the provider holds no rewarded ad at the time of the event.
        AdmobImpressionReporter.reportPaidEvent(adFormat, admobRewardedAdProvider.adUnitId, adValue, admobRewardedAdProvider.rewardedAd == null ? null : admobRewardedAdProvider.rewardedAd.getResponseInfo(), loadCallback.adProvider.getScene());
        AdAnalytics.trackAdRevenue(adFormat, loadCallback.adProvider.adUnitId);
    }
}
