/*
 * Keeps only the application context of whatever context it is given, so a long-lived instance
 * does not hold an activity.
 */
package app.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;

public class ToolbarManager {
    @SuppressLint("StaticFieldLeak")
    public static ToolbarManager instance;

    public final Context appContext;

    public ToolbarManager(Context appContext) {
        this.appContext = appContext.getApplicationContext();
    }

}
