package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for Facebook Audience Network: the shared part of the placeholder ads. A load answers on
 * the main thread with onAdLoaded, or onError when the placement id is empty or "fail".
 */
public abstract class StandInAd implements Ad {
    public static final int NO_FILL_ERROR_CODE = 1001;

    protected final String placementId;
    protected AdListener adListener;
    protected boolean loaded;
    protected boolean destroyed;

    protected StandInAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadAdConfig config) {
        adListener = config.listener;
        post(() -> {
            if (destroyed || adListener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId) || "fail".equals(placementId)) {
                adListener.onError(this, new AdError(NO_FILL_ERROR_CODE, "No fill"));
                return;
            }
            loaded = true;
            adListener.onAdLoaded(this);
        });
    }

    public static class LoadAdConfig {
        final AdListener listener;

        LoadAdConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static class LoadConfigBuilder {
        private AdListener listener;

        public LoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(listener);
        }
    }
}
