package app.base.common;

import app.support.ThLog;

/**
 * The app's logger under the name this package's callers use.
 */
public class AppLog extends ThLog {
    public AppLog(String tag) {
        super(tag);
    }

    /**
     * The tag is the class's simple name, without its package.
     */
    public static AppLog forClass(Class<?> clazz) {
        return new AppLog(clazz.getSimpleName());
    }
}
