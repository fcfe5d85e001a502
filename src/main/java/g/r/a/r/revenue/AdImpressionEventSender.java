/*
 * Turns each impression handed over by the controller into one th_ad_impression tracking event.
 * Every key is always put, and most missing fields get a fixed fallback, so the event always has
 * the same set of keys. The app version is read through the application context held by
 * AdAnalytics. There is no revenue check and no config check, so impressions with zero revenue are
 * reported too.
 */
package g.r.a.r.revenue;

import android.content.Context;

import app.fgservice.DeviceUtils;
import app.support.common.tracking.EventTracker;
import app.ext.data.analytics.AdAnalytics;

import java.util.HashMap;
import java.util.UUID;

/**
 * Sends an impression event carrying the full impression data.
 */
public class AdImpressionEventSender implements ImpressionListener {
    @Override
    public void onImpression(IlrdController.ImpressionData impressionData) {
        final Context context = AdAnalytics.appContext;
        // This may return null; the version is then reported as "0.0".
        final DeviceUtils.AppVersionInfo appVersionInfo = DeviceUtils.getAppVersionInfo(context, context.getPackageName());

        final EventTracker eventTracker = EventTracker.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("report_from", impressionData.reportFrom);
        params.put("mediation", impressionData.mediation);
        params.put("report_data_version", "1");
        params.put("app_version", appVersionInfo != null ? appVersionInfo.versionName : "0.0");
        params.put("adunit_id", impressionData.adUnitId != null ? impressionData.adUnitId : "null");
        params.put("adunit_name", impressionData.adUnitName != null ? impressionData.adUnitName : "null");
        params.put("adunit_format", impressionData.adUnitFormat != null ? impressionData.adUnitFormat : "null");
        // Without an id, a random UUID with its dashes removed is used, which gives 32 hex
        // characters. Each such event therefore gets a different id.
        params.put("id", impressionData.id != null ? impressionData.id : UUID.randomUUID().toString().replace("-", ""));
        params.put("currency", impressionData.currency != null ? impressionData.currency : "USD");
        // Zero or negative revenue is sent as the string "null" in publisher_revenue, and value
        // gets 0.0. For revenue 0.002, both carry 0.002: publisher_revenue as text and value as a
        // double.
        params.put("publisher_revenue", impressionData.revenue <= 0 ? "null" : String.valueOf(impressionData.revenue));
        params.put("value", !(impressionData.revenue <= 0) ? impressionData.revenue : 0.0);
        params.put("country", impressionData.country);
        params.put("precision", impressionData.precision);
        params.put("network_name", impressionData.networkName != null ? impressionData.networkName : "null");
        params.put("network_placement_id", impressionData.networkPlacementId != null ? impressionData.networkPlacementId : "null");
        params.put("scene", impressionData.scene);

        eventTracker.sendEvent("th_ad_impression", params);
    }
}
