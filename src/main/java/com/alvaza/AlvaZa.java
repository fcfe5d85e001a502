package com.alvaza;

import android.content.Context;

import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.utils.internal.NativeLibLoader;

/**
 * Entry of the video SDK: {@link #initialize} must run once (from the application) before a
 * virtual video is built or exported.
 */
public final class AlvaZa {
    /** SDK version sent along with resource requests. */
    public static final int VERSION_CODE = 1;
    /**
     * Volatile so isInitialized, which doesn't take the lock, sees the value set inside
     * initialize.
     */
    private static volatile boolean initialized;
    private static Context appContext;

    private AlvaZa() {
    }

    /**
     * Initializes the SDK with the app's key. The native libraries are loaded if the device has
     * them; without them the Java side still runs (see NativeLibLoader).
     */
    public static synchronized boolean initialize(Context context, String appKey, String appSecret) {
        // The application context is kept so the static field doesn't hold an activity; the given
        // context is the fallback.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            NativeLibLoader.initialize(appContext, null);
        } catch (UnsatisfiedLinkError e) {
            // No native renderer on this device: the editor runs on its Java stand-in.
        }
        AlvaZaAuth.init(appContext, appKey, appSecret, null);
        // Set last, so isInitialized is true only after the auth setup has returned.
        initialized = true;
        return true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getContext() {
        return appContext;
    }

    public static int getVersionCode() {
        return VERSION_CODE;
    }
}
