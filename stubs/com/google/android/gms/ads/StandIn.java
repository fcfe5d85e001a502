package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for Google Mobile Ads SDK: shared plumbing of the placeholder ads. A load answers on the
 * main thread; an empty ad unit id (or "fail") fails with ERROR_CODE_INVALID_REQUEST, so the failure
 * path stays reachable.
 */
public final class StandIn {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final double PLACEHOLDER_VALUE_MICROS = 1000;

    private StandIn() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static LoadAdError checkAdUnit(String adUnitId) {
        return TextUtils.isEmpty(adUnitId) || "fail".equals(adUnitId) ? new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Ad unit id is empty") : null;
    }

    public static AdValue placeholderValue() {
        return new AdValue(AdValue.PrecisionType.ESTIMATED, "USD", (long) PLACEHOLDER_VALUE_MICROS);
    }
}
