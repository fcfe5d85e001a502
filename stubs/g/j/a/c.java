package g.j.a;

import android.util.Log;

/**
 * Stand-in for the app logger library ThLog writes through: writes each line to android.util.Log
 * at or above the builder's level.
 */
public class c {
    public final int level;

    public c(a builder) {
        this.level = builder.a;
    }

    public void b(int priority, String message) {
        if (priority >= level) {
            Log.println(priority, "ThApp", message);
        }
    }

    public void a(int priority, Throwable throwable) {
        if (priority >= level) {
            Log.println(priority, "ThApp", Log.getStackTraceString(throwable));
        }
    }

    public void c(int priority, String message, Throwable throwable) {
        if (priority >= level) {
            Log.println(priority, "ThApp", message + '\n' + Log.getStackTraceString(throwable));
        }
    }

    /** Builder: a is the lowest priority written. */
    public static class a {
        public int a = Log.VERBOSE;
    }
}
