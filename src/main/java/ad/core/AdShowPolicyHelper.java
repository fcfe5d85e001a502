/*
 * Decides whether an ad may be loaded or shown, combining the ad config with show times stored in
 * AdPreferences. shouldShowOnLoad and shouldShowOnShow both return true at once when
 * AdConfigManager says ads should always show. Otherwise they require checkDelayAfterInstall to
 * pass and then checkShowInterval. A load can skip the interval step for an ad type through the
 * global DisableIntervalLimitOfLoad switch. Times are millisecond values compared against
 * System.currentTimeMillis.
 */
package ad.core;

import android.util.Pair;

import app.support.ThLog;
import g.r.a.r.adconfig.AdConfigManager;
import g.r.a.r.adconfig.AdPreferences;
import app.adprovider.AdProviderInfo;
import ads.presenter.AdType;
import com.appkit.common.config.ConfigReader;
import common.config.ConfigSection;


import java.util.List;

public class AdShowPolicyHelper {
    public static final ThLog LOG = new ThLog("AdLoadShowPolicyHelper");

    /**
     * Three gates run in order, and the first one that blocks returns false: the global
     * interstitial gap (interstitials only), then the placement's own Interval since its last
     * show, then each IntervalBetweenOtherAds entry.
     */
    public static boolean checkShowInterval(final AdProviderInfo info) {
        if (info.adType == AdType.Interstitial) {
            // Minimum time between any two interstitial ads, taken from the global config
            final String placementId = info.placementId;
            final ConfigSection globalConfig = AdConfigHelper.getGlobalConfig();
            long globalInterstitialInterval;
            if (globalConfig == null) {
                globalInterstitialInterval = 0L;
            } else {
                final ConfigReader reader = ConfigReader.getInstance();
                // Read at GlobalInterstitialInterval.<placementId>. A missing or unparsable value
                // becomes 0, which turns this gate off.
                final String value = reader.getStringAtPath(globalConfig.json, new String[] { "GlobalInterstitialInterval", placementId }, null);
                globalInterstitialInterval = reader.parser.parseLong(value, 0L);
            }
            if (globalInterstitialInterval > 0L) {
                final AdConfigManager instance = AdConfigManager.getInstance();
                instance.checkInitialized();
                final long lastInterstitialShowTime = AdPreferences.getLong(instance.dataProvider.context, "interstitial_ad_last_show_time", 0L);
                // A stored time of 0 means no interstitial show is recorded, so the gate passes.
                if (lastInterstitialShowTime > 0L) {
                    final long elapsed = System.currentTimeMillis() - lastInterstitialShowTime;
                    // Example: with an interval of 60000 and the last interstitial shown 20000 ms
                    // ago, the ad is blocked. A negative elapsed time, from a stored time ahead of
                    // the clock, does not block.
                    if (elapsed > 0L && elapsed < globalInterstitialInterval) {
                        LOG.debug(new StringBuilder().append("Interstitial Ad(").append(info).append(") is within the global interstitial ads internal limitation(").append(globalInterstitialInterval) + ")");
                        return false;
                    }
                }
            }
        }
        final AdConfigManager instance = AdConfigManager.getInstance();
        instance.checkInitialized();
        final AdConfigPair intervalConfig = AdConfigHelper.getAdConfig(info.placementId, info.displayName, info.mvpEnabled);
        // Read through AdConfigPair, so an MVP placement can inherit Interval from its
        // display-name section. Without a config the value is 0, which never blocks.
        final long adInterval = intervalConfig == null ? 0L : intervalConfig.getLong("Interval", 0L);
        final AdConfigManager instance1 = AdConfigManager.getInstance();
        instance1.checkInitialized();
        final long lastAdShowTime = AdPreferences.getLastShowTime(instance1.dataProvider.context, info.placementId);
        final long elapsed = System.currentTimeMillis() - lastAdShowTime;
        // As with the global gate, a non-positive elapsed time lets the ad through.
        if (elapsed > 0L && elapsed < adInterval) {
            LOG.debug(new StringBuilder().append("").append(info).append(") is within the ads internal limitation(").append(adInterval) + ")");
            return false;
        }
        final AdConfigPair config = AdConfigHelper.getAdConfig(info.placementId, info.displayName, info.mvpEnabled);
        List<Pair<String, Long>> list = null;
        if (config != null) {
            // Applies AdConfigPair's fallback rule by hand, because getIntervalPairs needs a
            // single ConfigSection.
            if (config.fallbackConfig != null && !config.primaryConfig.json.has("IntervalBetweenOtherAds")) {
                list = AdConfigHelper.getIntervalPairs(config.fallbackConfig, "IntervalBetweenOtherAds");
            } else {
                list = AdConfigHelper.getIntervalPairs(config.primaryConfig, "IntervalBetweenOtherAds");
            }
        }
        // With no IntervalBetweenOtherAds entries nothing else can block, so the ad may show.
        if (list == null || list.size() <= 0) {
            return true;
        }
        for (final Pair<String, Long> pair : list) {
            final String otherPlacementId = pair.first;
            final long minInterval = pair.second;
            final AdConfigManager instance2 = AdConfigManager.getInstance();
            instance2.checkInitialized();
            final long lastShowTime = AdPreferences.getLastShowTime(instance2.dataProvider.context, otherPlacementId);
            // A placement that has never been shown imposes no limit, and the loop moves on to the
            // next entry.
            if (lastShowTime <= 0L) {
                AdShowPolicyHelper.LOG.debug("No last show time of " + otherPlacementId + ", return true for shouldShowByIntervalOfTwoAds");
            }
            else {
                final long interval = System.currentTimeMillis() - lastShowTime;
                // Unlike the gates above, a negative interval here blocks. Example: with
                // minInterval 30000 and the other placement shown 10000 ms ago, the ad is blocked.
                // At 45000 ms the entry passes and the next entry is checked.
                if (interval >= 0L && interval >= minInterval) {
                    final StringBuilder builder = new StringBuilder().append("The show interval ").append(interval).append(" between ").append(info);
                    builder.append(" and ").append(otherPlacementId).append(" is larger than min interval of two ads ");
                    AdShowPolicyHelper.LOG.debug(builder.append(minInterval).toString());
                }
                else {
                    final StringBuilder builder = new StringBuilder().append("The show interval ").append(interval).append(" between ").append(info);
                    builder.append(" and ").append(otherPlacementId).append(" is less than min interval of two ads ");
                    AdShowPolicyHelper.LOG.debug(builder.append(minInterval).toString());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Besides the install delay, rejects, in this order, a null info, the never-show-ads mode, and
     * a placement whose Enabled flag is not true.
     */
    public static boolean checkDelayAfterInstall(final AdProviderInfo adProviderInfo) {
        final AdConfigManager instance = AdConfigManager.getInstance();
        if (adProviderInfo == null) {
            AdShowPolicyHelper.LOG.debug("Ad is disabled, adPresenterStr is empty");
            return false;
        }
        if (instance.shouldNeverShowAd()) {
            AdShowPolicyHelper.LOG.debug("Ad is disabled, shouldNeverShowAd, adPresenterStr: " + adProviderInfo);
            return false;
        }
        instance.checkInitialized();
        if (!AdConfigHelper.isAdPresenterEnabled(adProviderInfo.placementId)) {
            AdShowPolicyHelper.LOG.debug("Ad is disabled, adPresenterStr: " + adProviderInfo);
            return false;
        }
        final AdConfigManager instance2 = AdConfigManager.getInstance();
        instance2.checkInitialized();
        final AdConfigPair adConfig = AdConfigHelper.getAdConfig(adProviderInfo.placementId, adProviderInfo.displayName, adProviderInfo.mvpEnabled);
        final long delaySinceInstall = adConfig == null ? 0L : adConfig.getLong("DelaySinceFreshInstall", 0L);
        if (delaySinceInstall > 0L) {
            final long currentTimeMillis = System.currentTimeMillis();
            final long installTime = AdConfigManager.getInstance().getInstallTime();
            // Counts from AdConfigManager's install time on the same millisecond clock, and an
            // install time later than now skips the check. Example: DelaySinceFreshInstall 3600000
            // with the app installed 600000 ms ago blocks the ad.
            if (currentTimeMillis >= installTime && currentTimeMillis - installTime < delaySinceInstall) {
                AdShowPolicyHelper.LOG.debug("" + adProviderInfo + ") is within the delay time, skip showing, delayInSeconds=" + delaySinceInstall);
                return false;
            }
        }
        return true;
    }

    public static boolean shouldShowOnLoad(final AdProviderInfo adProviderInfo) {
        if (AdConfigManager.getInstance().shouldAlwaysShowAds()) {
            AdShowPolicyHelper.LOG.debug("Ad is enabled, shouldAlwaysShow, adPresenterStr: " + adProviderInfo);
            return true;
        }
        if (!checkDelayAfterInstall(adProviderInfo)) {
            return false;
        }
        final AdType adType = adProviderInfo.adType;
        boolean intervalLimitDisabled = false;
        final ConfigSection globalConfig = AdConfigHelper.getGlobalConfig();
        if (globalConfig != null) {
            final ConfigReader reader = ConfigReader.getInstance();
            final String value = reader.getStringAtPath(globalConfig.json, new String[] { "DisableIntervalLimitOfLoad", adType.label }, null);
            intervalLimitDisabled = reader.parser.parseBoolean(value, false);
        }
        // When the global DisableIntervalLimitOfLoad.<adType.label> switch is true, a load that
        // passed the install checks skips every interval gate.
        if (intervalLimitDisabled) {
            return true;
        }
        return checkShowInterval(adProviderInfo);
    }

    public static boolean shouldShowOnShow(final AdProviderInfo adProviderInfo) {
        if (AdConfigManager.getInstance().shouldAlwaysShowAds()) {
            AdShowPolicyHelper.LOG.debug("Ad is enabled, shouldAlwaysShow, adPresenterStr: " + adProviderInfo);
            return true;
        }
        if (!checkDelayAfterInstall(adProviderInfo)) {
            return false;
        }
        // Unlike loading, showing always runs the interval check.
        return checkShowInterval(adProviderInfo);
    }
}
