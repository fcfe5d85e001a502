package com.applovin.sdk;

import android.content.Context;
import android.text.TextUtils;

/** Stand-in for the AppLovin SDK: small utilities. */
public class AppLovinSdkUtils {
    public static boolean isValidString(String value) {
        return !TextUtils.isEmpty(value);
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
