package com.welvelix.common.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.support.PriorityAsyncTask;

/**
 * The base activity's tracking of the async tasks its screen reports, which it cancels together.
 */
@RunWith(RobolectricTestRunner.class)
public class ThinkActivityTest {
    public static class Host extends ThinkActivity {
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
        task.executeOnExecutor(command -> { });
        return task;
    }

    @Test
    public void cancelAllCancelsEveryReportedTask() {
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
        activity.cancelAllAsyncTask();

        activity.reportAsyncTask(running());
        assertTrue(activity.hasRunningAsyncTask());
    }
}
