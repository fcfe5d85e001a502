package com.alvaza.base.auth;

import android.content.Context;

public class AlvaZaAuth {
    public static boolean checkExport() {
        return false;
    }
    public static boolean enableEditorBase() {
        return false;
    }
    public static boolean enablePEAdv() {
        return false;
    }
    public static boolean enablePEBase() {
        return false;
    }
    public static boolean exportEnable() {
        return false;
    }
    public static float exportFailedMsg() {
        return 0f;
    }
    public static void init(Context p0, String p1, String p2, String p3) {
    }
}
