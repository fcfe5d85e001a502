package com.applovin.mediation.adapters;

import android.util.Log;

/**
 * Stand-in for AppLovin's ByteDance (Pangle) mediation adapter: only its log.
 */
public class ByteDanceMediationAdapter {
    public void log(String message) {
        Log.d("ByteDanceMediationAdapter", message);
    }
}
