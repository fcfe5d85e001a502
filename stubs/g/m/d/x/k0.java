package g.m.d.x;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Firebase Messaging's internal main-thread handler, under the name the code calls.
 */
public final class k0 {
    public static final Handler e = new Handler(Looper.getMainLooper());

    private k0() {
    }
}
