package com.dalrivio.lite.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The lite tools' saved settings: whether the watermark-removal tip has been shown.
 */
public class LiteConfig {
    private static final String PREFS = "lite_config";
    private static final String KEY_OSD_FIRST = "osd_first";

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so no activity is held.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** True until setupOSDFirst has been called once. */
    public static boolean getOSDIsfirst(Context context) {
        // A missing key reads as true.
        return prefs(context).getBoolean(KEY_OSD_FIRST, true);
    }

    public static void setupOSDFirst(Context context) {
        // apply writes in the background; later reads see the new value at once.
        prefs(context).edit().putBoolean(KEY_OSD_FIRST, false).apply();
    }
}
