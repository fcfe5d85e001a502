/*
 * Forwards each banner paid event to AdmobImpressionReporter with the AdValue and the current
 * AdView's response info, then tracks ad revenue. The format is MREC for a 300 by 250 size and
 * banner otherwise, matching the provider's impression logic.
 */
package app.ads.admob.provider;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import app.ext.data.analytics.AdAnalytics;
import ad.admob.AdmobImpressionReporter;
import g.r.a.r.revenue.IlrdController;

public final class BannerPaidEventListener implements OnPaidEventListener {
    public final AdmobBannerAdProvider provider;

    public BannerPaidEventListener(AdmobBannerAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        IlrdController.AdFormat adFormat;
        // adSize is read when the event arrives, so a size replaced by an adaptive load is the one
        // used.
        if (provider.adSize.getWidth() == 300 && provider.adSize.getHeight() == 250) {
            adFormat = IlrdController.AdFormat.MREC;
        } else {
            adFormat = IlrdController.AdFormat.BANNER;
        }
        String adUnitId = provider.adUnitId;
        AdmobImpressionReporter.reportPaidEvent(adFormat, adUnitId, adValue, provider.adView.getResponseInfo(), provider.getScene());
        AdAnalytics.trackAdRevenue(adFormat, adUnitId);
    }
}
