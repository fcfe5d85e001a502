package com.dalrivio.deluxe.multitrack.api;

import android.content.Context;

public class ChangeLanguageHelper {


    public static void isZh(Context context) {
        // MTA-FILL
    }
}
