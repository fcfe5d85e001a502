package app.task;

import android.os.AsyncTask;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 *
 * A wrapper of {@code AsyncTask}.
 * This implementation grants that callback method {@link #onResult(Object)}
 * will always be executed unless crash or dead lock happens.
 *
 * @param <Params> The type of the parameters sent to the task upon execution.
 * @param <Progress> The type of the progress units published during the background computation.
 * @param <Result> The type of the result of the background computation.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements RunningTask {

    public String taskId = UUID.randomUUID().toString();
    public Handler mainHandler;

    /**
     * Returns whether this task is running or not.
     *
     * @return {@code true} if this task is running, {@code false} otherwise.
     */
    @Override
    public boolean isRunning() {
        return getStatus() == Status.RUNNING;
    }

    /**
     * Override this method to perform a computation on a background thread.
     *
     * @param params The parameters of the task.
     * @return A result, defined by the subclass of this task.
     *
     * @see #onPreExecute()
     * @see #onResult(Object)
     * @see #publishProgress(Object[])
     */
    public abstract Result runInBackground(Params... params);

    @Override
    public final Result doInBackground(Params... args) {
        final Result result = runInBackground(args);
        if (isCancelled()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPostExecute(result);
                }
            });
        }
        return result;
    }

    /**
     * <p>Runs on the UI thread before {@link #runInBackground(Object[])}.</p>
     *
     * @see #onStart()
     * @see #runInBackground(Object[])
     */
    @Override
    public final void onPreExecute() {
        TaskManager.getInstance().runningTasks.put(taskId, new WeakReference<>(this));
        mainHandler = new Handler();
        onStart();
    }

    /**
     * Invoked when {@link BaseAsyncTask} starts execution,
     * this method is not expected to return any result.
     */
    public void onStart() {
    }

    /**
     * Invoked after {@link #runInBackground(Object[])}, on UI thread.
     *
     * @param result The result of the operation computed by {@link #runInBackground(Object[])}
     */
    public abstract void onResult(Result result);

    @Override
    public final void onPostExecute(Result result) {
        TaskManager.getInstance().runningTasks.remove(taskId);
        onResult(result);
    }
}
