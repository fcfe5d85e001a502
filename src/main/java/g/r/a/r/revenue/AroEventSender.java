/*
 * Sends a standard ad_impression event for impressions with positive revenue, but only when the
 * "aro" remote config section allows it. It maps the mediation name to a platform label. It takes
 * the unit name from scene, then ad unit name, then ad unit id. It skips AdMob native impressions
 * when the config says Firebase is already linked to AdMob.
 */
package g.r.a.r.revenue;

import android.text.TextUtils;

import app.support.ThLog;
import common.config.ConfigKey;
import common.config.ConfigManager;
import common.config.ConfigSection;
import app.support.common.tracking.EventTracker;

import java.util.HashMap;

public class AroEventSender implements ImpressionListener {
    public static final ThLog LOG = new ThLog("AROEventSender");

    @Override
    public void onImpression(IlrdController.ImpressionData impressionData) {
        // 判断有没有收益
        if (impressionData.revenue <= 0) {
            return;
        }

        ConfigManager configManager = ConfigManager.getInstance();
        ConfigKey key = configManager.getItem("aro");
        ConfigSection arrConfig = configManager.getSection(key);
        if (arrConfig == null) {
            LOG.warn("Not find aro remote config. Cancel send event", null);
            return;
        }

        // The flag defaults to false, so a section without "enabled" sends nothing.
        if (!arrConfig.getBoolean("enabled", false)) {
            LOG.warn("Aro is not enabled. Cancel send event", null);
            return;
        }

        // 判断仅对 admob 的广告作过滤
        if ("admob_native".equalsIgnoreCase(impressionData.networkName)
                && arrConfig.getBoolean("firebase_linked_to_admob", false)) {
            LOG.debug("Firebase already link to admob. Skip send ad_impression for admob network ad");
            return;
        }

        String mediationPlatform;
        // Only "max" and "ironSource" are renamed, ignoring case; "MAX" becomes "appLovin". Any
        // other value, including null, passes through unchanged.
        if ("max".equalsIgnoreCase(impressionData.mediation)) {
            mediationPlatform = "appLovin";
        } else if ("ironSource".equalsIgnoreCase(impressionData.mediation)) {
            mediationPlatform = "ironSource";
        } else {
            mediationPlatform = impressionData.mediation;
        }

        String adUnitName;

        // The first non-empty value of scene, ad unit name and ad unit id wins. An empty scene
        // with unit name "home_banner" gives "home_banner"; if all three are empty, the result is
        // null.
        if (!TextUtils.isEmpty(impressionData.scene)) {
            adUnitName = impressionData.scene;
        } else if (!TextUtils.isEmpty(impressionData.adUnitName)) {
            adUnitName = impressionData.adUnitName;
        } else if (!TextUtils.isEmpty(impressionData.adUnitId)) {
            adUnitName = impressionData.adUnitId;
        } else {
            adUnitName = null;
        }

        // 以 ARO 规范埋点
        final EventTracker eventTracker = EventTracker.getInstance();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("ad_platform", mediationPlatform);
        paramsMap.put("ad_source", impressionData.networkName);
        paramsMap.put("ad_format", impressionData.adUnitFormat);
        paramsMap.put("ad_unit_name", adUnitName);
        paramsMap.put("value", impressionData.revenue);
        paramsMap.put("currency", impressionData.currency != null ? impressionData.currency : "USD");

        eventTracker.sendEvent("ad_impression", paramsMap);
    }
}
