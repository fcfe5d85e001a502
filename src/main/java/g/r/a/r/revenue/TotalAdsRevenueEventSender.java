/*
 * Adds up positive ad revenue in a stored amount and sends a Total_Ads_Revenue_001 event each time
 * that amount reaches 0.01, then sets it back to zero.
 */
package g.r.a.r.revenue;

import android.content.Context;
import android.content.SharedPreferences;

import g.r.a.r.adconfig.AdPreferences;
import app.support.common.tracking.EventTracker;
import app.ext.data.analytics.AdAnalytics;

import java.util.HashMap;

/**
 * Accumulates ad revenue and sends it once the total reaches 0.01.
 */
public class TotalAdsRevenueEventSender implements ImpressionListener {

    @Override
    public void onImpression(IlrdController.ImpressionData impressionData) {
        if (impressionData.revenue <= 0) {
            return;
        }

        SharedPreferences prefs = AdAnalytics.appContext.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
        // The amount is stored and summed as a float, so it is rounded to float precision between
        // impressions.
        float prevValue = prefs == null ? 0f : prefs.getFloat("aggregated_ad_value_001", 0f);

        float value = (float) (prevValue + impressionData.revenue);

        // Stored 0.004 plus revenue 0.007 gives 0.011, which is sent as a double and reset to 0.
        // Stored 0.004 plus 0.003 stays below the mark, and 0.007 is saved for the next
        // impression.
        if (value >= 0.01) {
            //  send ads revenue
            final EventTracker eventTracker = EventTracker.getInstance();
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("currency", "USD");
            paramsMap.put("value", (double) value);
            eventTracker.sendEvent("Total_Ads_Revenue_001", paramsMap);
            // reset 0
            SharedPreferences.Editor editor = AdPreferences.getEditor(AdAnalytics.appContext);
            // If no editor is available, the call ends here, but the event above has already been
            // sent.
            if (editor == null) {
                return;
            }
            editor.putFloat("aggregated_ad_value_001", 0);
            editor.apply();
        } else {
            SharedPreferences.Editor editor = AdPreferences.getEditor(AdAnalytics.appContext);
            if (editor == null) {
                return;
            }
            // 累计
            editor.putFloat("aggregated_ad_value_001", value);
            editor.apply();
        }
    }
}
