package com.alvaza.base.auth;

import android.content.Context;

public class LiveUtils {
    /**
     * Does nothing; calling it has no effect.
     */
    public static void initApp(Context p0, String p1, String p2) {
    }
}
