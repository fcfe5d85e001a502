package com.dalrivio.deluxe.multitrack.utils;

import android.app.Activity;

public class KeyboardUtils {


    public static boolean isKeyboardUp(Activity activity) {
        // MTA-FILL
        return false;
    }
}
