package com.dalrivio.deluxe.multitrack.api;

import android.content.Context;

import java.util.Locale;

/**
 * The language the app's texts are shown in.
 */
public class ChangeLanguageHelper {

    public static boolean isZh(Context context) {
        // Only the first locale counts. Any Chinese variant matches, since getLanguage gives just
        // the lowercase language code.
        return "zh".equals(getLocale(context).getLanguage());
    }

    private static Locale getLocale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}
