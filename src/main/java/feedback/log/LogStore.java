package feedback.log;

import android.content.Context;

/**
 * The app's log store, which feedback attaches; set up when the application starts.
 */
public class LogStore {
    private static volatile LogStore sInstance;

    public final Context context;
    public InitParamsCallback initParamsCallback;
    public Listener listener;
    public boolean inited;

    private LogStore(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context is kept, and later contexts are ignored. The field must be
     * volatile so that other threads never see a half-built instance through the unlocked check.
     */
    public static LogStore getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LogStore.class) {
                if (sInstance == null) {
                    sInstance = new LogStore(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Gives the store its parameters when it is set up.
     */
    public interface InitParamsCallback {
    }

    /**
     * Told when logs are collected.
     */
    public interface Listener {
    }
}
