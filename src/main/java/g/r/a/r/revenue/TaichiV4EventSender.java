/*
 * Like the V3 sender, this keeps a daily ad revenue total in the "taichi4" preferences and checks
 * it against per-country thresholds from the "taichi_v4" config, but it keeps sending after a
 * threshold is passed. When the total crosses a threshold, it sends the whole day total. Later
 * impressions above that threshold add their revenue to a pending amount for that event, kept as
 * JSON under "aggregated_ad_value_001", which is sent once it reaches 0.01. A new day clears both
 * the total and the pending amounts.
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

import org.json.JSONException;
import org.json.JSONObject;

public class TaichiV4EventSender implements ImpressionListener {
    public static final ThLog LOG = new ThLog(TaichiV4EventSender.class.getSimpleName());

    public static class TaichiV4Store {
        public static final PrefsStore store = new PrefsStore("taichi4");

        /**
         * Writes the day total; does nothing when the store gives no editor.
         */
        public static void setDailyAggregatedAdValue(final Context context, final float value) {
            final SharedPreferences.Editor editor = store.getEditor(context);
            if (editor == null) {
                return;
            }
            editor.putFloat("daily_aggregated_ad_value", value);
            editor.apply();
        }

        /**
         * Reads, changes and writes back the whole JSON map. It loads the stored object or starts
         * an empty one, sets this event's amount and saves the whole object. {"a":0.004} plus
         * ("b", 0) gives {"a":0.004,"b":0}. A stored string that is not valid JSON is logged and
         * the save is skipped, so the old string stays.
         */
        public static void saveAggregatedAdValue(final Context context, String trimmedEventName, double aggregatedAdValue) {
            try {
                PrefsStore store = TaichiV4Store.store;
                SharedPreferences prefs = context.getSharedPreferences("taichi4", Context.MODE_PRIVATE);
                String aggregatedAdValues;
                if (prefs == null) {
                    aggregatedAdValues = null;
                } else {
                    aggregatedAdValues = prefs.getString("aggregated_ad_value_001", null);
                }
                JSONObject jAggregatedAdValues;
                if (aggregatedAdValues != null) {
                    jAggregatedAdValues = new JSONObject(aggregatedAdValues);
                } else {
                    jAggregatedAdValues = new JSONObject();
                }
                jAggregatedAdValues.put(trimmedEventName, aggregatedAdValue);

                String value = jAggregatedAdValues.toString();
                SharedPreferences.Editor editor = store.getEditor(context);
                if (editor != null) {
                    editor.putString("aggregated_ad_value_001", value);
                    editor.apply();
                }
            } catch (JSONException ignore) {
                LOG.error(null, ignore);
            }
        }
    }

    @Override
    public void onImpression(IlrdController.ImpressionData impressionData) {
        final String countryCode = impressionData.country;
        // Revenue is not checked for being positive here, so zero or negative revenue is also
        // added to the day total below.
        final double revenue = impressionData.revenue;

        final Context context = AdAnalytics.appContext;

        final ConfigManager configManager = ConfigManager.getInstance();
        final ConfigKey key = configManager.getItem("taichi_v4");
        final ConfigSection taichiConfig = configManager.getSection(key);
        if (taichiConfig == null) {
            LOG.warn("Not find taichi_v4 remote config. Cancel send taichi event", null);
            return;
        }

        // Defaults to true, so a section without "enabled" still counts revenue and sends events.
        if (!taichiConfig.getBoolean("enabled", true)) {
            LOG.warn("Taichi_v4 is not enabled. Cancel send taichi event", null);
            return;
        }

        float previousDailyAdRevenue;
        double dailyAggregatedAdValue;

        boolean _24HEnabled = taichiConfig.getBoolean("24h_mode", false);
        if (_24HEnabled) {
            LOG.debug("Use 24hourEnabled");

            long firstAppOpenTime = AdConfigManager.getInstance().getInstallTime();
            if (firstAppOpenTime <= 0) firstAppOpenTime = AdPreferences.getLong(context, "first_init_time", 0L);

            // If neither source gives a positive first-open time, the impression is dropped before
            // it is counted.
            if (firstAppOpenTime <= 0) {
                LOG.error("firstAppOpenTime not available", null);
                return;
            }

            if (System.currentTimeMillis() <= firstAppOpenTime) {
                LOG.warn("FistAppOpenTime is a future time, avoid send Taichi events", null);
                return;
            }

            // Counts whole days since first open, truncated. 50 hours gives 2, so a new total
            // starts every 24 hours from first open rather than at midnight.
            int days = (int) ((System.currentTimeMillis() - firstAppOpenTime) / (24 * 60 * 60 * 1000));
            SharedPreferences daysPrefs = context.getSharedPreferences("taichi4", Context.MODE_PRIVATE);
            int daysRecorded = daysPrefs == null ? 0 : daysPrefs.getInt("last_ad_revenue_record_days", 0);
            if (days != daysRecorded) {
                LOG.debug("New Days. Clear DailyAggregatedAdValue, days: " + days);
                SharedPreferences.Editor editor = TaichiV4Store.store.getEditor(context);
                if (editor != null) {
                    editor.putInt("last_ad_revenue_record_days", days);
                    editor.apply();
                }
                TaichiV4Store.setDailyAggregatedAdValue(context, 0);

                // The pending per-event amounts are removed too, so an amount below 0.01 left from
                // the last period never carries into the new one.
                editor = TaichiV4Store.store.getEditor(context);
                if (editor != null) {
                    editor.remove("aggregated_ad_value_001");
                    editor.apply();
                }
            }
        } else {
            // 跨越自然日，清空当日的广告聚合收益重新累计
            String recordDateToday = new SimpleDateFormat("yyMMdd", Locale.getDefault()).format(new Date());
            SharedPreferences datePrefs = context.getSharedPreferences("taichi4", Context.MODE_PRIVATE);
            String lastRecordDate = datePrefs == null ? null : datePrefs.getString("last_ad_revenue_record_date", null);
            // A missing stored date counts as a new day, so the first impression resets both the
            // total and the pending amounts.
            if (!recordDateToday.equals(lastRecordDate)) {
                LOG.debug("New date. Clear DailyAggregatedAdValue");

                SharedPreferences.Editor editor = TaichiV4Store.store.getEditor(context);
                if (editor != null) {
                    editor.putString("last_ad_revenue_record_date", recordDateToday);
                    editor.apply();
                }
                TaichiV4Store.setDailyAggregatedAdValue(context, 0);

                editor = TaichiV4Store.store.getEditor(context);
                if (editor != null) {
                    editor.remove("aggregated_ad_value_001");
                    editor.apply();
                }
            }
        }

        // Read after any reset above, so a new day starts from 0 plus this revenue.
        SharedPreferences dailyPrefs = context.getSharedPreferences("taichi4", Context.MODE_PRIVATE);
        previousDailyAdRevenue = dailyPrefs == null ? 0F : dailyPrefs.getFloat("daily_aggregated_ad_value", 0F);
        dailyAggregatedAdValue = revenue + previousDailyAdRevenue;

        // Saved as a float before the config and country checks, so the total grows even when no
        // event can be sent.
        TaichiV4Store.setDailyAggregatedAdValue(context, (float) dailyAggregatedAdValue);

        LOG.debug("previousDailyAdRevenue: " + previousDailyAdRevenue + ", dailyAggregatedAdValue: " + dailyAggregatedAdValue);

        ConfigSection adRevenueConfig = AdConfigHelper.getChild(taichiConfig, "daily_ad_revenue");
        if (adRevenueConfig == null) {
            LOG.warn("Not find daily_ad_revenue in taichi_v4 remote config. Cancel send taichi event", null);
            return;
        }

        if (countryCode == null) {
            LOG.warn("Not countryCode. Cancel send taichi event", null);
            return;
        }

        // Country keys are looked up in upper case, so "us" finds "US".
        String countryLocal = countryCode.toUpperCase(Locale.ROOT);
        ConfigArray dataArray = adRevenueConfig.getArray(countryLocal);
        if (dataArray == null) {
            LOG.warn("Not find countryCode in taichi_v4 remote config. Cancel send taichi event. CountryCode: " + countryLocal, null);
            return;
        }

        LOG.debug("Find threshold for country: " + countryLocal);


        int size = dataArray.size();
        for (int i = 0; i < size; i++) {
            JSONObject thresholdJson = dataArray.array.optJSONObject(i);
            ConfigSection thresholdConfig;
            if (thresholdJson == null) {
                thresholdConfig = null;
            } else {
                thresholdConfig = new ConfigSection(thresholdJson);
            }
            if (thresholdConfig == null) {
                LOG.warn("Failed to get thresholdJsonObject at index " + i, null);
                continue;
            }

            // A missing threshold reads as -1 and that entry is skipped. Each entry is judged on
            // its own against the same old and new totals.
            double threshold = thresholdConfig.json.optDouble("threshold", -1D);
            if (threshold < 0) {
                LOG.warn("No threshold set", null);
                continue;
            }

            String eventName = thresholdConfig.getString("event_name", null);
            if (TextUtils.isEmpty(eventName)) {
                LOG.warn("No event_name set", null);
                continue;
            }

            // Each entry has three outcomes. Below the threshold, nothing happens. Crossing it now
            // sends the whole day total. Already past it, this impression's revenue is added
            // toward a separate send.
            if (dailyAggregatedAdValue >= threshold) {
                LOG.debug("Reach threshold " + threshold + ", dailyAggregatedAdValue: " + dailyAggregatedAdValue);
                // On the crossing, with threshold 0.05, old total 0.04 and revenue 0.03, the event
                // carries 0.07, the full total rather than the threshold. The currency is always
                // USD.
                if (previousDailyAdRevenue < threshold) {
                    LOG.debug("Send event: " + eventName + ", value: " + dailyAggregatedAdValue);
                    final EventTracker eventTracker = EventTracker.getInstance();
                    HashMap<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("currency", "USD");
                    paramsMap.put("value", dailyAggregatedAdValue);
                    eventTracker.sendEvent(eventName, paramsMap);
                    // Setting this to zero means later impressions start their pending amount from
                    // nothing.
                    TaichiV4Store.saveAggregatedAdValue(context, eventName, 0);
                } else {
                    double aggregatedAdValue;
                    try {
                        String aggregatedAdValues;
                        SharedPreferences prefs = context.getSharedPreferences("taichi4", Context.MODE_PRIVATE);
                        if (prefs == null) {
                            aggregatedAdValues = null;
                        } else {
                            aggregatedAdValues = prefs.getString("aggregated_ad_value_001", null);
                        }
                        if (aggregatedAdValues != null) {
                            JSONObject jAggregatedAdValues = new JSONObject(aggregatedAdValues);
                            // A missing map, or an event name not in it, counts as 0. JSON that
                            // cannot be parsed is logged and also counts as 0.
                            aggregatedAdValue = jAggregatedAdValues.optDouble(eventName, 0);
                        } else {
                            aggregatedAdValue = 0;
                        }
                    } catch (JSONException ignore) {
                        LOG.error(null, ignore);
                        aggregatedAdValue = 0;
                    }
                    aggregatedAdValue += impressionData.revenue;
                    // Past the threshold, small amounts are batched until the pending amount
                    // reaches 0.01. Pending 0.006 plus revenue 0.005 gives 0.011, which is sent
                    // and reset to 0. Pending 0.006 plus 0.003 stores 0.009 and waits.
                    if (aggregatedAdValue >= 0.01) {
                        LOG.debug("Send event: " + eventName + ", value: " + aggregatedAdValue);
                        final EventTracker eventTracker = EventTracker.getInstance();
                        HashMap<String, Object> paramsMap = new HashMap<>();
                        paramsMap.put("currency", "USD");
                        paramsMap.put("value", aggregatedAdValue);
                        eventTracker.sendEvent(eventName, paramsMap);
                        TaichiV4Store.saveAggregatedAdValue(context, eventName, 0);
                    } else {
                        LOG.debug("Not reach 0.01, cancel send event");
                        TaichiV4Store.saveAggregatedAdValue(context, eventName, aggregatedAdValue);
                    }
                }
            } else {
                LOG.debug("Not reach threshold " + threshold + ", pass sending event " + eventName + ", dailyAggregatedAdValue: " + dailyAggregatedAdValue);
            }
        }
    }

}
