package app.ext.data.analytics;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import app.support.common.tracking.EventTracker;
import common.config.ConfigManager;
import g.r.a.r.revenue.IlrdController;

/**
 * The app-wide Android helpers plus the ad events: impressions and paid (revenue) events of the
 * ad SDKs, sent through the EventTracker.
 */
public class AdAnalytics extends app.analytics.AdAnalytics {

    /** Whether revenue is reported from the SDKs' paid events (ads_PaidEventEnabled, on by default). */
    public static boolean isPaidEventEnabled() {
        ConfigManager configManager = ConfigManager.getInstance();
        // A missing key or config counts as true.
        return configManager.getBoolean(configManager.getSectionItem("ads", "PaidEventEnabled"), true);
    }

    public static void trackAdImpression(IlrdController.AdFormat adFormat, String adUnitId) {
        sendAdEvent("ad_impression", adFormat, adUnitId);
    }

    public static void trackAdRevenue(IlrdController.AdFormat adFormat, String adUnitId) {
        sendAdEvent("ad_paid_event", adFormat, adUnitId);
    }

    /**
     * Puts adView where root's view with the given id is, with that view's layout params; nothing
     * happens when either view is missing.
     */
    public static void bindViewById(View root, int id, View adView) {
        // An id of 0 never matches a view, so it counts as no placeholder.
        View placeholder = id == 0 ? null : root.findViewById(id);
        // The placeholder must sit in a ViewGroup to be replaced.
        if (placeholder == null || adView == null || !(placeholder.getParent() instanceof ViewGroup)) {
            return;
        }
        // A view can have only one parent; addView throws unless the ad view is detached first.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        ViewGroup parent = (ViewGroup) placeholder.getParent();
        int index = parent.indexOfChild(placeholder);
        parent.removeViewAt(index);
        // Same index and layout params, so the ad takes the placeholder's exact slot.
        parent.addView(adView, index, placeholder.getLayoutParams());
    }

    private static void sendAdEvent(String eventName, IlrdController.AdFormat adFormat, String adUnitId) {
        Map<String, Object> params = new HashMap<>();
        // adFormat must not be null, since its display name is read here.
        params.put("ad_format", adFormat.toDisplayName());
        params.put("ad_unit_id", adUnitId);
        EventTracker.getInstance().sendEvent(eventName, params);
    }
}
