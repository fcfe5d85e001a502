/*
 * Activity base that keeps ProgressDialogFragment listeners by id and answers the fragment's host
 * queries. A subclass builds a listener from an id and a ProgressDialogCallback. The listener is
 * stored under that id, so a fragment can fetch it again through getProgressDialogListener, and it
 * forwards dialog events to the callback. isTaskPerforming asks the shared TaskManager whether the
 * task with that id is still alive and running.
 */
package com.welvelix.common.ui.activity;

import com.welvelix.common.ui.dialog.ProgressDialogFragment;

import app.task.RunningTask;
import app.task.TaskManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class WithProgressDialogActivity extends BaseActivity implements ProgressDialogFragment.ProgressTaskHost {
    /**
     * Keyed by listener id; entries stay until removeProgressDialogListener is called, so an id
     * can be reused only after removal.
     */
    private final Map<String, ProgressDialogFragment.ProgressDialogListener> mProgressDialogListeners = new HashMap<>();

    public interface ProgressDialogCallback {
        void onDialogResult(ProgressDialogFragment fragment, String result);

        void onDialogCancelled(ProgressDialogFragment fragment);

        void onDialogShown(ProgressDialogFragment fragment);

        void onDialogDismissed(ProgressDialogFragment fragment);
    }

    /**
     * Throws IllegalArgumentException when the id already has a listener, e.g. building "export"
     * twice without removing it in between.
     */
    public ProgressDialogFragment.ProgressDialogListener buildProgressDialogListener(final String id, final ProgressDialogCallback callback) {
        if (this.mProgressDialogListeners.get(id) != null) {
            throw new IllegalArgumentException("ProgressDialogListener should not use the same id: " + id);
        } else {
            ProgressDialogFragment.ProgressDialogListener listener = new ProgressDialogFragment.ProgressDialogListener() {
                @Override
                public String getId() {
                    return id;
                }

                @Override
                public void onDoneClicked(ProgressDialogFragment fragment) {
                    // Both the done button and a plain dismissal reach onDialogDismissed, and a
                    // clicked link reaches onDialogResult with the link as the result;
                    // onDialogShown is never called from this listener.
                    callback.onDialogDismissed(fragment);
                }

                @Override
                public void onDialogDismissed(ProgressDialogFragment fragment) {
                    callback.onDialogDismissed(fragment);
                }

                @Override
                public void onCancelled(ProgressDialogFragment fragment) {
                    callback.onDialogCancelled(fragment);
                }

                @Override
                public void onLinkClicked(ProgressDialogFragment fragment, String link) {
                    callback.onDialogResult(fragment, link);
                }
            };
            this.mProgressDialogListeners.put(id, listener);
            return listener;
        }
    }

    @Override
    public ProgressDialogFragment.ProgressDialogListener getProgressDialogListener(String id) {
        return this.mProgressDialogListeners.get(id);
    }

    @Override
    public boolean isTaskPerforming(String id) {
        // The task map holds weak references, so a task that was collected or never registered
        // counts as not performing, just like one that has finished.
        WeakReference<RunningTask> reference = TaskManager.getInstance().runningTasks.get(id);
        RunningTask runningTask = reference != null && reference.get() != null ? reference.get() : null;
        return runningTask != null && runningTask.isRunning();
    }

    public void removeProgressDialogListener(String id) {
        this.mProgressDialogListeners.remove(id);
    }
}
