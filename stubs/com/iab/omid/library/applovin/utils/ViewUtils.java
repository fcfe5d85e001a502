package com.iab.omid.library.applovin.utils;

import android.view.View;

/** Stand-in for the IAB Open Measurement (OMID) SDK: view helpers. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE && view.isShown();
    }

    public static float getZ(View view) {
        return view.getZ();
    }
}
