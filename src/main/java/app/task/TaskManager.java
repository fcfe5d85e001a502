package app.task;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Running tasks by id, so a screen can tell whether the task behind its progress dialog still runs.
 */
public class TaskManager {
    /**
     * Volatile for the double-checked locking below. Without it, a thread could see a half-built
     * instance.
     */
    private static volatile TaskManager sInstance;

    /**
     * Weak values don't keep a finished task alive. A screen must check for a cleared reference.
     */
    public final Map<String, WeakReference<RunningTask>> runningTasks = new HashMap<>();

    public static TaskManager getInstance() {
        if (sInstance == null) {
            synchronized (TaskManager.class) {
                if (sInstance == null) {
                    sInstance = new TaskManager();
                }
            }
        }
        return sInstance;
    }
}
