package app;

import app.support.ThLog;

/**
 * The app's logger under the name this package's callers use.
 */
public class AppLogger extends ThLog {
    public AppLogger(String tag) {
        super(tag);
    }

    /**
     * The tag is the class's simple name, without its package.
     */
    public static AppLogger forClass(Class<?> clazz) {
        return new AppLogger(clazz.getSimpleName());
    }
}
