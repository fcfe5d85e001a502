package app.core.support;

import app.support.ThLog;

/**
 * The app's logger under the name this package's callers use.
 */
public class AppLog extends ThLog {
    public AppLog(String tag) {
        super(tag);
    }

    /**
     * Tags use the simple class name, so classes with the same name share one tag.
     */
    public static AppLog forClass(Class<?> clazz) {
        return new AppLog(clazz.getSimpleName());
    }

    public static String createTag(String encodedTag) {
        return ThLog.decrypt(encodedTag);
    }
}
