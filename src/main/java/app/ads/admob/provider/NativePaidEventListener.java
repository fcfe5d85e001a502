package app.ads.admob.provider;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import app.ext.data.analytics.AdAnalytics;
import ad.admob.AdmobImpressionReporter;
import g.r.a.r.revenue.IlrdController;

public final class NativePaidEventListener implements OnPaidEventListener {
    public final AdmobNativeAdProvider provider;

    public NativePaidEventListener(AdmobNativeAdProvider admobNativeAdAdProvider) {
        this.provider = admobNativeAdAdProvider;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        AdmobNativeAdProvider admobNativeAdAdProvider = provider;
        IlrdController.AdFormat adFormat = IlrdController.AdFormat.NATIVE;
        // Guards against a cleared nativeAd so the report goes out with null response info instead
        // of throwing.
        AdmobImpressionReporter.reportPaidEvent(adFormat, admobNativeAdAdProvider.adUnitId, adValue, admobNativeAdAdProvider.nativeAd == null ? null : admobNativeAdAdProvider.nativeAd.getResponseInfo(), admobNativeAdAdProvider.getScene());
        AdAnalytics.trackAdRevenue(adFormat, admobNativeAdAdProvider.adUnitId);
    }
}
