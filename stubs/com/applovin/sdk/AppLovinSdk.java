package com.applovin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the AppLovin SDK: one instance per context; the mediation debugger shows nothing. */
public class AppLovinSdk {
    public static final int VERSION_CODE = 11010000;

    private static final Map<Context, AppLovinSdk> instances = new HashMap<>();

    public static synchronized AppLovinSdk getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        AppLovinSdk sdk = instances.get(appContext);
        if (sdk == null) {
            sdk = new AppLovinSdk();
            instances.put(appContext, sdk);
        }
        return sdk;
    }

    private final AppLovinAdService adService = new AppLovinAdService();

    public AppLovinAdService getAdService() {
        return adService;
    }

    /**
     * Empty here; the SDK opens its debugger screen.
     */
    public void showMediationDebugger() {
    }
}
