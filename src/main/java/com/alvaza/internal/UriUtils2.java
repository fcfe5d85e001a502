package com.alvaza.internal;

import android.content.Context;

public class UriUtils2 {
    public static String getPath(Context p0, String p1) {
        return null;
    }
}
