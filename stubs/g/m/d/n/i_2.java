package g.m.d.n;

import android.util.Log;

/**
 * Stand-in for the crash reporter's entry point (named as the code calls it): a recorded
 * exception goes to the log; nothing is sent anywhere.
 */
public final class i_2 {
    private static final i_2 INSTANCE = new i_2();

    /**
     * The reporter's core state; g_4 tells whether the previous run crashed.
     */
    public final Core a = new Core();

    public static i_2 a() {
        return INSTANCE;
    }

    public void b(Throwable throwable) {
        Log.w("CrashReporter", "recorded", throwable);
    }

    public static final class Core {
        /**
         * Never set here, so always false.
         */
        public boolean g_4;
    }
}
