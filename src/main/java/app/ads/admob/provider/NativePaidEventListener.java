/*
 * Sends each native ad paid event to AdmobImpressionReporter with the provider's ad unit, its
 * scene and the stored native ad's response info, then tracks revenue.
 */
package app.ads.admob.provider;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import app.ext.data.analytics.AdAnalytics;
import ad.admob.AdmobImpressionReporter;
import g.r.a.r.revenue.IlrdController;

public final class NativePaidEventListener implements OnPaidEventListener {
    public final AdmobNativeAdProvider provider;

    public NativePaidEventListener(AdmobNativeAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        IlrdController.AdFormat adFormat = IlrdController.AdFormat.NATIVE;
        // Response info is null when the provider no longer holds a native ad.
        AdmobImpressionReporter.reportPaidEvent(adFormat, provider.adUnitId, adValue, provider.nativeAd == null ? null : provider.nativeAd.getResponseInfo(), provider.getScene());
        AdAnalytics.trackAdRevenue(adFormat, provider.adUnitId);
    }
}
