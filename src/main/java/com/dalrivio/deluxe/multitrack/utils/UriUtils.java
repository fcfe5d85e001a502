package com.dalrivio.deluxe.multitrack.utils;

import android.content.Context;
import android.net.Uri;

public class UriUtils {


    public static void getAbsolutePath(Context context, Uri uri) {
        // MTA-FILL
    }

    public static boolean isUri(String text) {
        // MTA-FILL
        return false;
    }
}
