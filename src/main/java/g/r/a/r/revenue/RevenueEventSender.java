/*
 * Sends a th_revenue event of type "ads" for each impression with positive revenue, carrying its
 * currency, revenue and country.
 */
package g.r.a.r.revenue;

import android.text.TextUtils;

import app.fgservice.DeviceUtils;
import app.support.common.tracking.EventTracker;
import app.ext.data.analytics.AdAnalytics;

import java.util.HashMap;

/**
 * Sends the th_revenue event for impressions that carry revenue.
 */
public class RevenueEventSender implements ImpressionListener {

    @Override
    public void onImpression(IlrdController.ImpressionData impressionData) {
        if (impressionData.revenue <= 0) {
            return;
        }

        final EventTracker eventTracker = EventTracker.getInstance();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type", "ads");
        paramsMap.put("currency", impressionData.currency);
        paramsMap.put("value", impressionData.revenue);
        // A null or empty country falls back to the device country, looked up through the shared
        // app context. The event therefore carries a country even when the impression has none.
        paramsMap.put("country", TextUtils.isEmpty(impressionData.country)
                ? DeviceUtils.getCountry(AdAnalytics.appContext) : impressionData.country);

        eventTracker.sendEvent("th_revenue", paramsMap);
    }
}
