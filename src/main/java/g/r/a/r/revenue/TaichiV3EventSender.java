/*
 * Keeps a running total of each day's ad revenue in the "taichi3" preferences and sends a
 * configured event when that total crosses a threshold. For each impression with positive revenue,
 * it first checks the "taichi_v3" config. It resets the total when a new day starts, counted by
 * calendar date or, in 24h mode, by 24-hour periods since first open. It then adds the revenue,
 * stores the total and walks the threshold list for the impression's country. An event fires only
 * for a threshold above the old total and at or below the new one, so under an unchanged config
 * each threshold fires at most once per day.
 */
package g.r.a.r.revenue;

import g.r.a.r.adconfig.AdPreferences;
import ad.core.AdConfigHelper;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.support.ThLog;
import app.support.PrefsStore;
import g.r.a.r.adconfig.AdConfigManager;
import common.config.ConfigArray;
import common.config.ConfigKey;
import common.config.ConfigManager;
import common.config.ConfigSection;
import app.support.common.tracking.EventTracker;
import app.ext.data.analytics.AdAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class TaichiV3EventSender implements ImpressionListener {
    public static final ThLog LOG = new ThLog("Taichi3EventSender");

    /**
     * Holds the preference store; setDailyAggregatedAdValue silently does nothing when the store
     * gives no editor.
     */
    public static class TaichiV3Store {
        public static final PrefsStore store =
                new PrefsStore("taichi3");

        public static void setDailyAggregatedAdValue(final Context context, final float value) {
            final SharedPreferences.Editor editor = store.getEditor(context);
            if (editor == null) {
                return;
            }
            editor.putFloat("daily_aggregated_ad_value", value);
            editor.apply();
        }
    }

    @Override
    public void onImpression(IlrdController.ImpressionData impressionData) {
        // check revenue > 0
        if (impressionData.revenue <= 0) {
            return;
        }

        final String countryCode = impressionData.country;

        final Context context = AdAnalytics.appContext;

        final ConfigManager configManager = ConfigManager.getInstance();
        final ConfigKey key = configManager.getItem("taichi_v3");
        final ConfigSection taichiConfig = configManager.getSection(key);
        if (taichiConfig == null) {
            LOG.warn("Not find taichi_v3 remote config. Cancel send taichi event", null);
            return;
        }

        // Unlike the "aro" gate, this flag defaults to true, so a section without "enabled" still
        // counts revenue and sends events.
        if (!taichiConfig.getBoolean("enabled", true)) {
            LOG.warn("Taichi_v3 is not enabled. Cancel send taichi event", null);
            return;
        }

        float previousDailyAdRevenue;
        double dailyAggregatedAdValue;

        boolean _24HEnabled = taichiConfig.getBoolean("24h_mode", false);
        if (_24HEnabled) {
            LOG.debug("Use 24hourEnabled");
            // The value from getInstallTime is used first as the first-open time; if it is not
            // positive, the stored first-open time is used instead.
            long firstAppOpenTime = AdConfigManager.getInstance().getInstallTime();
            if (firstAppOpenTime <= 0) firstAppOpenTime = AdPreferences.getLong(context, "first_init_time", 0L);

            // If neither source gives a positive time, no day index can be computed, so the
            // impression is neither counted nor reported.
            if (firstAppOpenTime <= 0) {
                LOG.error("firstAppOpenTime not available", null);
                return;
            }

            // A first-open time at or after now would give a zero or negative span, so nothing is
            // counted.
            if (System.currentTimeMillis() <= firstAppOpenTime) {
                LOG.warn("FistAppOpenTime is a future time, avoid send Taichi events", null);
                return;
            }

            // Counts whole days since first open, truncated. 36 hours after first open gives 1, so
            // the total resets every 24 hours from first open rather than at midnight.
            int days = (int) ((System.currentTimeMillis() - firstAppOpenTime) / (24 * 60 * 60 * 1000));
            SharedPreferences daysPrefs = context.getSharedPreferences("taichi3", Context.MODE_PRIVATE);
            int daysRecorded = daysPrefs == null ? 0 : daysPrefs.getInt("last_ad_revenue_record_days", 0);
            // Any change of the day index clears the total. On day 0 the stored default of 0
            // already matches, so the first day needs no reset.
            if (days != daysRecorded) {
                LOG.debug("New Days. Clear DailyAggregatedAdValue, days: " + days);
                SharedPreferences.Editor editor = TaichiV3Store.store.getEditor(context);
                if (editor != null) {
                    editor.putInt("last_ad_revenue_record_days", days);
                    editor.apply();
                }
                TaichiV3Store.setDailyAggregatedAdValue(context, 0F);
            }
        } else {
            // 跨越自然日，清空当日的广告聚合收益重新累计
            String recordDateToday = new SimpleDateFormat("yyMMdd", Locale.getDefault()).format(new Date());
            SharedPreferences datePrefs = context.getSharedPreferences("taichi3", Context.MODE_PRIVATE);
            String lastRecordDate = datePrefs == null ? null : datePrefs.getString("last_ad_revenue_record_date", null);
            // A missing stored date (null) also counts as a new day, so the first impression
            // starts a fresh total.
            if (!recordDateToday.equals(lastRecordDate)) {
                LOG.debug("New date. Clear DailyAggregatedAdValue");

                final SharedPreferences.Editor editor = TaichiV3Store.store.getEditor(context);
                if (editor != null) {
                    editor.putString("last_ad_revenue_record_date", recordDateToday);
                    editor.apply();
                }
                TaichiV3Store.setDailyAggregatedAdValue(context, 0F);
            }
        }

        SharedPreferences prefs = context.getSharedPreferences("taichi3", Context.MODE_PRIVATE);
        // The total is stored as a float, so the sum is rounded to float precision each time it is
        // saved.
        previousDailyAdRevenue = prefs == null ? 0F : prefs.getFloat("daily_aggregated_ad_value", 0F);
        dailyAggregatedAdValue = previousDailyAdRevenue + impressionData.revenue;

        // The total is saved before the config and country checks, so revenue counts toward the
        // day even when no event can be sent.
        TaichiV3Store.setDailyAggregatedAdValue(context, (float) dailyAggregatedAdValue);

        LOG.debug("previousDailyAdRevenue: " + previousDailyAdRevenue + ", dailyAggregatedAdValue: " + dailyAggregatedAdValue);

        ConfigSection adRevenueConfig = AdConfigHelper.getChild(taichiConfig, "daily_ad_revenue");
        if (adRevenueConfig == null) {
            LOG.warn("Not find daily_ad_revenue in taichi_v3 remote config. Cancel send taichi event", null);
            return;
        }

        if (countryCode == null) {
            LOG.warn("Not countryCode. Cancel send taichi event", null);
            return;
        }

        // Country keys are looked up in upper case, so "us" finds the "US" array.
        String countryLocal = countryCode.toUpperCase(Locale.ROOT);
        ConfigArray dataArray = adRevenueConfig.getArray(countryLocal);
        if (dataArray == null) {
            LOG.warn("Not find countryCode in taichi_v3 remote config. Cancel send taichi event. CountryCode: " + countryLocal, null);
            return;
        }

        LOG.debug("Find threshold for country: " + countryLocal);

        int size = dataArray.size();
        for (int i = 0; i < size; i++) {
            // An entry that is not a JSON object is skipped on its own, and the loop carries on.
            JSONObject thresholdJson = dataArray.array.optJSONObject(i);
            ConfigSection threshold;
            if (thresholdJson == null) {
                threshold = null;
            } else {
                threshold = new ConfigSection(thresholdJson);
            }
            if (threshold == null) {
                LOG.warn("Failed to get thresholdJsonObject at index " + i, null);
                continue;
            }

            // A missing or negative threshold reads as a negative number, and that entry is
            // skipped.
            double thresholdValue = threshold.json.optDouble("threshold", -1D);
            if (thresholdValue < 0) {
                LOG.warn("No threshold set", null);
                continue;
            }

            String eventName = threshold.getString("event_name", null);
            if (TextUtils.isEmpty(eventName)) {
                LOG.warn("No event_name set", null);
                continue;
            }

            // Fires only on the crossing. With threshold 0.05, old total 0.04 and revenue 0.02:
            // 0.04 < 0.05 and 0.06 >= 0.05, so the event is sent. The next impression starts from
            // 0.06 and does not send it again.
            if (previousDailyAdRevenue < thresholdValue && dailyAggregatedAdValue >= thresholdValue) {
                LOG.debug("Reach threshold " + thresholdValue + ", send event " + eventName);

                final EventTracker eventTracker = EventTracker.getInstance();
                HashMap<String, Object> paramsMap = new HashMap<>();
                // The value reported is the threshold itself. The currency is always USD, whatever
                // the impression's currency.
                paramsMap.put("value", thresholdValue);
                paramsMap.put("currency", "USD");

                eventTracker.sendEvent(eventName, paramsMap);
            }
        }
    }

}
