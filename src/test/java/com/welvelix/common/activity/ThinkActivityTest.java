/*
 * Exercises ThinkActivity's tracking of reported async tasks and WithProgressDialogActivity's
 * listener building, through empty subclasses that Robolectric builds. The tasks are
 * PriorityAsyncTasks handed to an executor that discards the command, so they never finish on
 * their own and cancellation can be checked directly. The task tests only construct the activity
 * without running its lifecycle, while the dialog test runs setup() first because the dialog is
 * shown into the activity's fragment manager.
 */
package com.welvelix.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvelix.common.ui.activity.WithProgressDialogActivity;
import com.welvelix.common.ui.dialog.ProgressDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.support.PriorityAsyncTask;

/**
 * The base activity's tracking of the async tasks its screen reports, which it cancels together,
 * and the progress dialog listeners it builds.
 */
@RunWith(RobolectricTestRunner.class)
public class ThinkActivityTest {
    /**
     * Empty subclasses declared here give Robolectric activity classes to build, with nothing
     * added to the base classes' behavior.
     */
    public static class Host extends ThinkActivity {
    }

    public static class ProgressHost extends WithProgressDialogActivity {
    }

    static class Task extends PriorityAsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    /** Started on an executor that never runs it, so the task stays RUNNING. */
    private static Task running() {
        Task task = new Task();
        // The executor drops the command, so doInBackground never runs and the task stays
        // unfinished until cancelled.
        task.executeOnExecutor(command -> { });
        return task;
    }

    @Test
    public void cancelAllCancelsEveryReportedTask() {
        // get() without setup() only constructs the activity, which is enough for the task
        // bookkeeping.
        ThinkActivity activity = Robolectric.buildActivity(Host.class).get();
        Task first = running();
        Task second = running();
        activity.reportAsyncTask(first);
        activity.reportAsyncTask(second);

        activity.cancelAllAsyncTask();
        assertTrue(first.isCancelled());
        assertTrue(second.isCancelled());
    }

    @Test
    public void aTaskReportedAfterCancelAllIsTracked() {
        ThinkActivity activity = Robolectric.buildActivity(Host.class).get();
        // Cancelling with nothing reported must not stop later reports from being tracked.
        activity.cancelAllAsyncTask();

        activity.reportAsyncTask(running());
        assertTrue(activity.hasRunningAsyncTask());
    }

    @Test
    public void aDismissedProgressDialogReportsItsDismissal() {
        ProgressHost activity = Robolectric.buildActivity(ProgressHost.class).setup().get();
        List<String> events = new ArrayList<>();
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        // Default Parameter arguments; the test cares only about the listener's calls.
        dialog.setArguments(ProgressDialogFragment.buildArgs(new ProgressDialogFragment.Parameter()));
        dialog.setProgressDialogListener(activity.buildProgressDialogListener("progress", new WithProgressDialogActivity.ProgressDialogCallback() {
            @Override
            public void onDialogResult(ProgressDialogFragment fragment, String result) {
                events.add("result");
            }

            @Override
            public void onDialogCancelled(ProgressDialogFragment fragment) {
                events.add("cancelled");
            }

            @Override
            public void onDialogShown(ProgressDialogFragment fragment) {
                events.add("shown");
            }

            @Override
            public void onDialogDismissed(ProgressDialogFragment fragment) {
                events.add("dismissed");
            }
        }));
        // Shown under the same tag the listener was built with.
        dialog.showSafely(activity, "progress");
        shadowOf(Looper.getMainLooper()).idle();

        dialog.dismissSafely(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one event: showing and then dismissing must reach only onDialogDismissed, with
        // no result, cancel or shown call recorded.
        assertEquals(Collections.singletonList("dismissed"), events);
    }
}
