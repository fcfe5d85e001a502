/*
 * Forwards AdMob paid events for an app open ad to revenue reporting, with the ad value, unit id,
 * response info and placement, and records ad revenue in analytics. AdmobShowAdRunnable attaches
 * it only when paid events are enabled, so each paid event is reported once.
 */
package ad.admob;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;

import g.r.a.r.revenue.IlrdController;
import app.ext.data.analytics.AdAnalytics;

public final class AdmobPaidEventListener implements OnPaidEventListener {

    public final AppOpenAd appOpenAd;
    public final String placement;

    public AdmobPaidEventListener(AppOpenAd appOpenAd, String placement) {
        this.appOpenAd = appOpenAd;
        this.placement = placement;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        IlrdController.AdFormat adType = IlrdController.AdFormat.APP_OPEN;
        AdmobImpressionReporter.reportPaidEvent(adType, appOpenAd.getAdUnitId(), adValue, appOpenAd.getResponseInfo(), placement);
        AdAnalytics.trackAdRevenue(adType, appOpenAd.getAdUnitId());
    }

}
