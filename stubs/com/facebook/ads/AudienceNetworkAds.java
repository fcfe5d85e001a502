package com.facebook.ads;

import android.content.Context;

/** Stand-in for Facebook Audience Network: initialization, which has nothing to do here. */
public class AudienceNetworkAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
