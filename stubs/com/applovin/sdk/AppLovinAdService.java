package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the AppLovin SDK: loads placeholder ads on the main thread. The zone "fail" (or an empty zone id) fails to
 * load with NO_FILL, so the failure path stays reachable.
 */
public class AppLovinAdService {
    public static final int NO_FILL = 204;

    /**
     * Ignores adSize here; the SDK loads that size.
     */
    public void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener listener) {
        answer("default", listener);
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        answer(zoneId, listener);
    }

    static void answer(String zoneId, AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(zoneId) || "fail".equals(zoneId)) {
                listener.failedToReceiveAd(NO_FILL);
            } else {
                listener.adReceived(new AppLovinAd());
            }
        });
    }
}
