/*
 * Process-wide holder of foreground state: a lazily created singleton with the listener list that
 * BackgroundTransition notifies, the active flag it clears, and a Handler bound to the looper of
 * whichever thread first calls getInstance.
 */
package app.activity.lifecycle;

import android.app.Activity;
import android.os.Handler;

import app.core.support.AppLog;

import java.util.ArrayList;
import java.util.List;

public class ActiveActivityManager {
    public static final AppLog LOG = new AppLog("ActiveActivityManager");

    public static ActiveActivityManager instance;

    public final List<ActivityStateListener> listeners = new ArrayList<>();

    public final Handler handler = new Handler();
    public Runnable pendingCheck;

    public boolean active = false;

    public static ActiveActivityManager getInstance() {
        if (instance == null) {
            synchronized (ActiveActivityManager.class) {
                if (instance == null) instance = new ActiveActivityManager();
            }
        }
        return instance;
    }

    /**
     * Both callbacks receive the activity involved in the transition.
     */
    public interface ActivityStateListener {
        void onForeground(Activity activity);
        void onBackground(Activity activity);
    }
}
