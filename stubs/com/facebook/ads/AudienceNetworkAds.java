package com.facebook.ads;

import android.content.Context;

/** Stand-in for Facebook Audience Network: initialization, which has nothing to do here. */
public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
