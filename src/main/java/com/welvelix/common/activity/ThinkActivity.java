/*
 * Base activity that tracks its own paused and stopped state so work arriving while paused waits
 * for onResume. Queued runnables and deferred activity results are posted on resume, and a
 * requested recreate is deferred until then. Dialogs shown while paused are queued the same way,
 * and dialog fragments tagged for dismissal are dismissed on resume. It also keeps a map of
 * reported PriorityAsyncTask objects keyed by identity hash and prunes tasks that are no longer
 * RUNNING. That map crosses configuration changes inside a SavedState, and subclasses pass their
 * own retained data through the ...1 methods because the framework method is final here.
 */
package com.welvelix.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.support.PriorityAsyncTask;
import app.activity.lifecycle.ActivityRegistry;
import app.activity.lifecycle.DialogShowTask;
import app.activity.lifecycle.RunnableBridge;
import lib.main.core.util.AdAnalytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public abstract class ThinkActivity extends AppCompatActivity {
    /**
     * Tasks keyed by the identity-hash string from reportAsyncTask. cancelAllAsyncTask may set it
     * to null, and a restore may replace it, so every reader checks for null.
     */
    private HashMap<String, PriorityAsyncTask<?, ?, ?>> mRunningAsyncTaskHashMap = new HashMap<>();
    private static final String KEY_TO_BE_DISMISSED_DIALOG_FRAGMENTS = "ToBeDismissedDialogFragment";
    /**
     * Tags of dialog fragments to dismiss on the next onResume. It is saved into the
     * instance-state Bundle and replaced from it on restore.
     */
    private ArrayList<String> mToBeDismissedDialogFragments = new ArrayList<>();
    private boolean mIsPaused = false;
    private boolean mIsStopped = false;
    private boolean mIsDestroyed = false;

    /**
     * Set when recreate() is requested while paused; the recreate is then done in onResume.
     */
    private boolean mPendingRecreate = false;

    /**
     * Drops every entry whose status is not RUNNING, so PENDING and FINISHED tasks are both
     * removed. Keys are collected first and removed in a second loop, because removing from a
     * HashMap while iterating its keySet would throw ConcurrentModificationException.
     */
    private void filterFinishedAsyncTask() {
        if (mRunningAsyncTaskHashMap == null) {
            return;
        }

        ArrayList<String> removeKeyList = new ArrayList<>();
        for (String key : mRunningAsyncTaskHashMap.keySet()) {
            if (mRunningAsyncTaskHashMap.get(key).getStatus() != AsyncTask.Status.RUNNING) {
                removeKeyList.add(key);
            }
        }

        for (String key : removeKeyList) {
            mRunningAsyncTaskHashMap.remove(key);
        }
    }

    /**
     * Queue of work deferred until the activity is resumed. delayExecuteUntilResume and
     * delayHandleOfOnActivityResult fill it, and runPendingResult removes entries one at a time.
     */
    private final List<PendingResult> mOnActivityResultParamsList;

    /**
     * One deferred item: either a runnable wrapped in a RunnableBridge, or an activity result with
     * its request code, result code and Intent. The -1 and null defaults stay in place for wrapped
     * runnables.
     */
    public static class PendingResult {
        public ResultHandler callback;
        public int requestCode = -1;
        public int resultCode = -1;
        public Intent data = null;
    }

    public interface ResultHandler {
    }

    public ThinkActivity() {
        mOnActivityResultParamsList = new ArrayList<PendingResult>();
    }

    /**
     * Acts only when not paused. If the activity paused again before this posted call ran, the
     * entry stays queued and is posted again on the next onResume.
     */
    public void runPendingResult(PendingResult pendingResult) {
        if (!mIsPaused) {
            if (pendingResult != null && pendingResult.callback != null) {
                ((RunnableBridge) pendingResult.callback).runnable.run();
            }
            mOnActivityResultParamsList.remove(pendingResult);
        }
    }

    /**
     * Only queues the task, even if the activity is currently resumed; it runs from the next
     * onResume.
     */
    public void delayExecuteUntilResume(Runnable task) {
        PendingResult pendingResult = new PendingResult();
        pendingResult.callback = new RunnableBridge(task);
        mOnActivityResultParamsList.add(pendingResult);
    }

    public void addToBeDismissedDialogFragment(String tag) {
        mToBeDismissedDialogFragments.add(tag);
    }

    /**
     * Stores the result parameters with their handler in the same resume-time queue used for
     * delayed runnables.
     */
    public void delayHandleOfOnActivityResult(int requestCode, int resultCode, Intent data, ResultHandler callback) {
        PendingResult pendingResult = new PendingResult();
        pendingResult.requestCode = requestCode;
        pendingResult.resultCode = resultCode;
        pendingResult.data = data;
        pendingResult.callback = callback;
        mOnActivityResultParamsList.add(pendingResult);
    }

    /**
     * A recreate requested while paused is deferred: the flag makes onResume call recreate instead
     * of doing its usual work.
     */
    public void doRecreate() {
        if (!isPaused()) {
            recreate();
        } else {
            mPendingRecreate = true;
        }
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    public boolean isStopped() {
        return mIsStopped;
    }

    /**
     * Keeps only uiMode and orientation from the requested override and copies everything else
     * from the base context's current configuration, so any other override fields are discarded.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            int orientation = overrideConfiguration.orientation;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
            overrideConfiguration.orientation = orientation;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Every subclass gets its base context wrapped by AdAnalytics before the framework attaches
     * it.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(AdAnalytics.wrapContext(newBase));
    }

    /**
     * Adds this instance to ActivityRegistry's activities collection; onDestroy removes it again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsDestroyed = false;
        ActivityRegistry.getInstance().activities.add(this);
        AdAnalytics.setupActivity(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsStopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsStopped = true;
    }

    /**
     * The paused flag is set before super.onPause, so code reached from the superclass call
     * already sees the activity as paused.
     */
    @Override
    public void onPause() {
        mIsPaused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPaused = false;
        // A deferred recreate returns early, so this instance skips draining the queue and
        // dismissing dialogs.
        if (mPendingRecreate) {
            recreate();
            return;
        }

        // Each entry is posted to a Handler rather than run inline. runPendingResult removes the
        // entry from this list, and deferring that call until after the loop keeps the list
        // unchanged while it is iterated.
        if (mOnActivityResultParamsList != null) {
            for (final PendingResult pendingResult : mOnActivityResultParamsList) {
                Handler h = new Handler();
                h.post(() -> runPendingResult(pendingResult));
            }
        }

        // A tag with no matching fragment is skipped, and an IllegalStateException from dismiss is
        // swallowed. The list is cleared afterwards either way, so each tag gets one attempt.
        if (mToBeDismissedDialogFragments != null && mToBeDismissedDialogFragments.size() > 0) {
            for (String tag : mToBeDismissedDialogFragments) {
                try {
                    DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
                    if (dialogFragment != null) {
                        dialogFragment.dismiss();
                    }
                } catch (IllegalStateException e) {
                }
            }

            mToBeDismissedDialogFragments.clear();
        }
    }

    @Override
    public void onDestroy() {
        ActivityRegistry.getInstance().activities.remove(this);
        mIsDestroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    /**
     * Only the dismissal tags go into the Bundle. Async tasks travel through
     * onRetainCustomNonConfigurationInstance instead, and the pending-result queue is not saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putStringArrayList(KEY_TO_BE_DISMISSED_DIALOG_FRAGMENTS, mToBeDismissedDialogFragments);
        super.onSaveInstanceState(outState);
    }

    /**
     * Restores the task map from the retained SavedState and prunes finished tasks, then replaces
     * the dismissal list from the Bundle. That Bundle value is null if the key is absent, which
     * the null check in onResume allows for.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        SavedState savedState = (SavedState) getLastCustomNonConfigurationInstance();
        if (savedState != null) {
            mRunningAsyncTaskHashMap = savedState.asyncTasks;
            filterFinishedAsyncTask();
            if (mRunningAsyncTaskHashMap != null) {
                for (String key : mRunningAsyncTaskHashMap.keySet()) {
                    Objects.requireNonNull(mRunningAsyncTaskHashMap.get(key));
                    new WeakReference<>(this);
                }
            }
        }

        mToBeDismissedDialogFragments = savedInstanceState.getStringArrayList(KEY_TO_BE_DISMISSED_DIALOG_FRAGMENTS);

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Wraps the subclass data from onRetainCustomNonConfigurationInstance1 together with the
     * pruned task map, and returns null only when both are null. For example, no subclass data and
     * an empty map still yields a SavedState holding the empty map.
     */
    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        Object customData = onRetainCustomNonConfigurationInstance1();

        // this is for async task save
        if (customData == null && mRunningAsyncTaskHashMap == null) {
            return null;
        } else {
            filterFinishedAsyncTask();

            SavedState savedState = new SavedState();
            savedState.asyncTasks = mRunningAsyncTaskHashMap;
            savedState.customData = customData;
            return savedState;
        }
    }

    public Object onRetainCustomNonConfigurationInstance1() {
        return null;
    }

    @Override
    @Deprecated
    public Object getLastCustomNonConfigurationInstance() {
        return super.getLastCustomNonConfigurationInstance();
    }

    /**
     * Unwraps only the subclass's own data from the retained SavedState, as the counterpart of
     * onRetainCustomNonConfigurationInstance1.
     */
    public Object getLastCustomNonConfigurationInstance1() {
        SavedState savedState = (SavedState) super.getLastCustomNonConfigurationInstance();
        if (savedState != null) {
            return savedState.customData;
        }

        return null;
    }

    /**
     * Does nothing for a fragment that is not added or is detached. Otherwise it dismisses with
     * state loss allowed, so the call can follow onSaveInstanceState, and any
     * IllegalStateException is swallowed.
     */
    public void dismissDialogFragmentSafely(DialogFragment dialogFragment) {
        if (!dialogFragment.isAdded() || dialogFragment.isDetached()) {
            return;
        }

        try {
            dialogFragment.dismissAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
    }

    public void dismissDialogFragmentSafely(String tag) {
        DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (dialogFragment == null) {
            return;
        }

        dismissDialogFragmentSafely(dialogFragment);
    }

    /**
     * While paused, the show is queued as a DialogShowTask and runs from the onResume drain;
     * otherwise the dialog is shown at once.
     */
    public void showDialogFragmentSafely(DialogFragment dialogFragment, String tag) {
        if (!mIsPaused) {
            dialogFragment.show(getSupportFragmentManager(), tag);
        } else {
            delayExecuteUntilResume(new DialogShowTask(this, dialogFragment, tag));
        }
    }

    /**
     * Prunes finished tasks first, then throws NullPointerException for a null task before adding
     * it. Reporting the same task twice overwrites its own entry, because the key comes from its
     * identity hash.
     */
    public void reportAsyncTask(PriorityAsyncTask<?, ?, ?> task) {
        filterFinishedAsyncTask();
        Objects.requireNonNull(task);
        if (mRunningAsyncTaskHashMap == null) {
            mRunningAsyncTaskHashMap = new HashMap<>();
        }
        // Each task has its own key, the one cancelAsyncTask and hasRunningAsyncTask(String) take.
        mRunningAsyncTaskHashMap.put(String.valueOf(System.identityHashCode(task)), task);
    }

    /**
     * Cancels with interruption allowed and removes the entry. An unknown key or a null map is
     * ignored.
     */
    public void cancelAsyncTask(String key) {
        if (mRunningAsyncTaskHashMap == null || mRunningAsyncTaskHashMap.get(key) == null) {
            return;
        }

        mRunningAsyncTaskHashMap.get(key).cancel(true);
        mRunningAsyncTaskHashMap.remove(key);
    }

    /**
     * Only tasks still RUNNING are cancelled. PENDING tasks are dropped from tracking without
     * being cancelled.
     */
    public void cancelAllAsyncTask() {
        if (mRunningAsyncTaskHashMap == null) {
            return;
        }

        for (String key : mRunningAsyncTaskHashMap.keySet()) {
            if (mRunningAsyncTaskHashMap.get(key).getStatus() == AsyncTask.Status.RUNNING) {
                mRunningAsyncTaskHashMap.get(key).cancel(true);
            }
        }

        // After this, hasRunningAsyncTask returns false and cancelAsyncTask does nothing until a
        // task is reported or the map is restored.
        mRunningAsyncTaskHashMap = null;
    }

    /**
     * True if at least one tracked task reports RUNNING. Entries are not pruned here.
     */
    public boolean hasRunningAsyncTask() {
        if (mRunningAsyncTaskHashMap == null) {
            return false;
        }

        for (String key : mRunningAsyncTaskHashMap.keySet()) {
            if (mRunningAsyncTaskHashMap.get(key).getStatus() == AsyncTask.Status.RUNNING) {
                return true;
            }
        }

        return false;
    }

    public boolean hasRunningAsyncTask(String key) {
        return mRunningAsyncTaskHashMap != null && mRunningAsyncTaskHashMap.get(key) != null
                && mRunningAsyncTaskHashMap.get(key).getStatus() == AsyncTask.Status.RUNNING;
    }

    /**
     * Object retained across configuration changes: the task map plus whatever the subclass
     * returned.
     */
    public static class SavedState {
        public HashMap<String, PriorityAsyncTask<?, ?, ?>> asyncTasks;
        public Object customData;
    }
}
