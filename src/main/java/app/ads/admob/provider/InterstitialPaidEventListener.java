/*
 * Reports interstitial paid events, reaching the provider through the load callback that created
 * this listener. The AdValue and the stored ad's response info go to AdmobImpressionReporter, and
 * then revenue is tracked for the ad unit.
 */
package app.ads.admob.provider;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import app.ext.data.analytics.AdAnalytics;
import ad.admob.AdmobImpressionReporter;
import g.r.a.r.revenue.IlrdController;

public final class InterstitialPaidEventListener implements OnPaidEventListener {
    public final AdmobInterstitialAdProvider.AdmobInterstitialLoadCallback loadCallback;

    public InterstitialPaidEventListener(AdmobInterstitialAdProvider.AdmobInterstitialLoadCallback admobInterstitialLoadCallback) {
        this.loadCallback = admobInterstitialLoadCallback;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        IlrdController.AdFormat adFormat = IlrdController.AdFormat.INTERSTITIAL;
        AdmobInterstitialAdProvider admobInterstitialAdProvider = loadCallback.adProvider;
        // Reads the provider's current interstitialAd when the event arrives, not a reference kept
        // from when the listener was attached.
        AdmobImpressionReporter.reportPaidEvent(adFormat, admobInterstitialAdProvider.adUnitId, adValue, admobInterstitialAdProvider.interstitialAd.getResponseInfo(), loadCallback.adProvider.getScene());
        AdAnalytics.trackAdRevenue(adFormat, loadCallback.adProvider.adUnitId);
    }
}
