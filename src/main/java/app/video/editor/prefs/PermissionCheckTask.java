package app.video.editor.prefs;

import app.prefs.NotificationPermission;
import app.support.ThLog;

/**
 * Checks a permission again later and logs whether it is granted.
 */
public class PermissionCheckTask implements Runnable {
    private static final ThLog gDebug = ThLog.forClass(PermissionCheckTask.class);

    public final NotificationPermission.PermissionCheck checker;
    public final String name;

    public PermissionCheckTask(NotificationPermission.PermissionCheck checker, String name) {
        this.checker = checker;
        this.name = name;
    }

    @Override
    public void run() {
        // check() runs when the task runs, not when it is built, so the log shows the state at
        // that later time.
        gDebug.info(name + " permission granted: " + checker.check());
    }
}
