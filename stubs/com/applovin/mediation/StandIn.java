package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for AppLovin MAX: shared plumbing. Loads answer on the main thread; an empty ad unit id (or "fail") fails
 * with NO_FILL, so the failure path stays reachable.
 */
public final class StandIn {
    private StandIn() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static MaxError checkAdUnit(String adUnitId) {
        return TextUtils.isEmpty(adUnitId) || "fail".equals(adUnitId) ? new MaxError(MaxError.NO_FILL, "No fill") : null;
    }
}
