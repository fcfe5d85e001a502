package com.dalrivio.deluxe.multitrack.utils;

import android.content.Context;

public class IntentUtils {


    public static void shareVideo(Context context, Object object, String text) {
        // MTA-FILL
    }
}
