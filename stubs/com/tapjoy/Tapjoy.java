package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Hashtable;

/** Stand-in for the Tapjoy SDK: connect succeeds for any non-empty sdk key, on the main thread. */
public class Tapjoy {
    /**
     * Ignored here; Tapjoy turns on its debug logs.
     */
    public static void setDebugEnabled(boolean enabled) {
    }

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags, TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(sdkKey)) {
                listener.onConnectFailure();
            } else {
                listener.onConnectSuccess();
            }
        });
        return true;
    }
}
