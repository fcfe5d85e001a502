package core.context;

import android.app.Application;

/**
 * The running application, set when it starts.
 */
public class ApplicationHolder {
    /**
     * Null until the application sets it at start, so earlier callers see null.
     */
    public static Application application;
}
