/*
 * Keeps one shared registry that holds a list of Listener callbacks, and each callback gets a
 * context, a name and a handled flag and returns a boolean.
 */
package app.dispatch;

import android.content.Context;

import androidx.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单的监听器注册表实现
 */
public class ListenerRegistry {
    public static ListenerRegistry instance;

    /**
     * Null is checked again inside the class lock, so two threads that both saw null outside the
     * lock do not each build a registry.
     */
    public static ListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (ListenerRegistry.class) {
                if (instance == null) {
                    instance = new ListenerRegistry();
                }
            }
        }
        return instance;
    }

    public final List<Listener> listeners;

    public ListenerRegistry() {
        listeners = new ArrayList<>();
    }

    public interface Listener {
        @WorkerThread
        boolean onPrepare(Context context, String name, boolean handled);

        @WorkerThread
        boolean onFinish(Context context, String name, boolean handled);

        @WorkerThread
        boolean onError(Context context, String name, boolean handled);
    }
}
