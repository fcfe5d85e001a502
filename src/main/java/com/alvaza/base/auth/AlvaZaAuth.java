package com.alvaza.base.auth;

import android.content.Context;

/**
 * The SDK's licence switches (0 = enabled, as the editor's checks expect). The vendor's key check
 * can't be had here, so every switch stays off whatever key is given: the licence stays in force.
 */
public class AlvaZaAuth {
    public static final int AUTH_OK = 0;
    public static final int AUTH_NO_KEY = -1;
    private static String appKey;

    public static void init(Context context, String key, String secret, String license) {
        appKey = key;
    }

    /**
     * Always false. So every enable call returns AUTH_NO_KEY and both export checks return false,
     * whatever init stored.
     */
    private static boolean hasKey() {
        return false;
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

    /**
     * The same message whatever the cause.
     */
    public static String exportFailedMsg() {
        return "AlvaZa auth failed: no app key";
    }
}
