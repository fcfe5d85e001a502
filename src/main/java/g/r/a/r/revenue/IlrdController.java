/*
 * Fans each ad impression out to a fixed list of listeners, built once in the lazily created
 * singleton. sendImpressionEvent hands the same ImpressionData object to each listener in
 * registration order. A listener that changes a field therefore affects the listeners after it.
 * AdFormat maps each ad format to the display name used for it.
 */
package g.r.a.r.revenue;

import app.support.ThLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards ad impression data to all registered event senders.
 */
public class IlrdController {
    public static final ThLog LOG = new ThLog("ILRDController");

    /**
     * Volatile, so the double-checked locking in getInstance gives other threads a fully built
     * controller.
     */
    public static volatile IlrdController instance;

    /**
     * Filled in the constructor, and the senders run in this order. An exception thrown by one
     * sender stops the loop before the rest run.
     */
    public final List<ImpressionListener> eventSenders = new ArrayList<>();

    /**
     * Get singleton instance
     */
    public static IlrdController getInstance() {
        if (instance == null) {
            synchronized (IlrdController.class) {
                if (instance == null) {
                    instance = new IlrdController();
                }
            }
        }
        return instance;
    }

    public IlrdController() {
        eventSenders.add(new AdImpressionEventSender());
        eventSenders.add(new RevenueEventSender());
        eventSenders.add(new TotalAdsRevenueEventSender());

        eventSenders.add(new AroEventSender());

        eventSenders.add(new TaichiV3EventSender());
        eventSenders.add(new TaichiV4EventSender());
    }

    /**
     * Send ads impression event to all register
     */
    public void sendImpressionEvent(ImpressionData data) {
        LOG.debug("sendImpressionEvent: " + data.revenue
                + ", network: " + data.networkName
                + ", countryCode: " + data.country);
        for (ImpressionListener sender : eventSenders) {
            sender.onImpression(data);
        }
    }

    public static class ImpressionData {
        public double revenue;
        public String currency = "USD";
        public String country;
        public String scene;
        public String adUnitFormat;
        public String networkName;
        // 广告用途
        public String adUnitName;
        // 广告位 ID
        public String adUnitId;
        public String id;
        public String mediation;
        // 网络 SDK 广告 unit id
        public String networkPlacementId;
        public String reportFrom;
        /**
         * precision defaults to "unknown" and currency to "USD", so senders see these values when
         * nothing sets them. revenue defaults to 0.0, and four of the six registered senders
         * ignore an impression with that value.
         */
        public String precision = "unknown";
    }

    public enum AdFormat {
        UNKNOWN(-1),
        INTERSTITIAL(0),
        NATIVE(1),
        BANNER(2),
        REWARDED(3),
        APP_OPEN(4),
        REWARD_INTERSTITIAL(5),
        MREC(6);

        AdFormat(int value) {
        }

        /**
         * 根据具体对象类型返回广告格式标示
         */
        public String toDisplayName() {
            // UNKNOWN falls through to the final return and shows as "Banner", the same as BANNER.
            if (this == INTERSTITIAL) {
                return "Fullscreen";
            } else if (this == NATIVE) {
                return "Native";
            } else if (this == BANNER) {
                return "Banner";
            } else if (this == REWARDED) {
                return "Rewarded Video";
            } else if (this == APP_OPEN) {
                return "app_open";
            } else if (this == REWARD_INTERSTITIAL) {
                return "rewarded_inters";
            } else if (this == MREC) {
                return "Medium Rectangle";
            }
            return "Banner";
        }
    }

}
