package com.welvelix.common.ad.admob;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.support.ThLog;

/**
 * Keeps one loaded AdMob app open ad. The unit ids come from the remote config
 * (ads/AppOpenAdUnitIds); a failed load tries the next unit id.
 */
public class AdmobAppOpenAdManager {
    public static final ThLog LOG = new ThLog("AdmobAppOpenAdManager");

    /** A loaded app open ad is dropped after 4 hours. */
    public static final long AD_EXPIRE_MILLIS = 4 * 3600 * 1000L;

    /**
     * volatile, so the double-checked lock below never hands out a half-built instance.
     */
    public static volatile AdmobAppOpenAdManager instance;

    public String[] unitIds;
    public AppOpenAd appOpenAd;
    public long loadTime;
    public boolean loading;

    public interface Listener {
    }

    public static AdmobAppOpenAdManager getInstance() {
        if (instance == null) {
            synchronized (AdmobAppOpenAdManager.class) {
                if (instance == null) {
                    instance = new AdmobAppOpenAdManager();
                }
            }
        }
        return instance;
    }

    public boolean isAdAvailable() {
        // AD_EXPIRE_MILLIS is 4 * 3600 * 1000 = 14,400,000 ms. elapsedRealtime keeps counting
        // during sleep and ignores wall-clock changes.
        return appOpenAd != null && SystemClock.elapsedRealtime() - loadTime < AD_EXPIRE_MILLIS;
    }

    public void loadAd(Context context) {
        // At most one load runs at a time, and a fresh ad is not reloaded.
        if (loading || isAdAvailable()) {
            return;
        }
        // With no ids, loading stays false, so a later call can try again.
        if (unitIds == null || unitIds.length <= 0) {
            LOG.error("No app open ad unit ids, cancel loading", null);
            return;
        }
        loading = true;
        // Uses the application context so the retry chain does not hold an activity.
        loadAd(context.getApplicationContext(), unitIds, 0);
    }

    /** Walks the unit ids the load started with: a config refresh meanwhile doesn't cut it off. */
    private void loadAd(Context context, String[] ids, int unitIndex) {
        String unitId = ids[unitIndex];
        LOG.debug("==> loadAd, adUnitId: " + unitId);
        AppOpenAd.load(context, unitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                LOG.debug("==> onAdLoaded, adUnitId: " + unitId);
                appOpenAd = ad;
                loadTime = SystemClock.elapsedRealtime();
                loading = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                LOG.error("==> onAdFailedToLoad, adUnitId: " + unitId + ", " + loadAdError.getMessage(), null);
                // Ids are tried in order. After the last one fails, loading is cleared so the next
                // loadAd starts again from the first id.
                if (unitIndex + 1 < ids.length) {
                    loadAd(context, ids, unitIndex + 1);
                } else {
                    loading = false;
                }
            }
        });
    }
}
