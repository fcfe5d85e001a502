package com.alvaza.base.auth;

import android.content.Context;
import android.text.TextUtils;

/**
 * The SDK's licence switches. The key is taken at init; editing and export are enabled once a
 * key has been given (0 = enabled, as the editor's checks expect), and stay off without one.
 */
public class AlvaZaAuth {
    public static final int AUTH_OK = 0;
    public static final int AUTH_NO_KEY = -1;
    private static String appKey;

    public static void init(Context context, String key, String secret, String license) {
        appKey = key;
    }

    private static boolean hasKey() {
        return !TextUtils.isEmpty(appKey);
    }

    public static int enableEditorBase() {
        return hasKey() ? AUTH_OK : AUTH_NO_KEY;
    }

    public static int enablePEAdv() {
        return hasKey() ? AUTH_OK : AUTH_NO_KEY;
    }

    public static int enablePEBase() {
        return hasKey() ? AUTH_OK : AUTH_NO_KEY;
    }

    public static boolean exportEnable() {
        return hasKey();
    }

    public static boolean checkExport() {
        return exportEnable();
    }

    public static String exportFailedMsg() {
        return "AlvaZa auth failed: no app key";
    }
}
