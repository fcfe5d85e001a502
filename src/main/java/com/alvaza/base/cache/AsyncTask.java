package com.alvaza.base.cache;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A background task: doInBackground runs on a worker thread, onPreExecute and onPostExecute on
 * the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    /**
     * The cached pool reuses an idle thread or makes a new one, so tasks never wait in a queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile boolean running;

    public abstract Result doInBackground(Params... params);

    public void onPreExecute() {
    }

    public void onPostExecute(Result result) {
    }

    public void onCancelled() {
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        running = true;
        // Runs synchronously on whichever thread calls execute, before the work is submitted.
        onPreExecute();
        EXECUTOR.execute(() -> {
            final Result result = doInBackground(params);
            MAIN.post(() -> {
                // Running is cleared only on the main thread, after the work has finished.
                running = false;
                // Cancel never stops doInBackground. It only swaps onPostExecute for onCancelled
                // when the result arrives, and it always returns true.
                if (cancelled) {
                    onCancelled();
                } else {
                    onPostExecute(result);
                }
            });
        });
        return this;
    }

    public boolean cancel(boolean mayInterrupt) {
        cancelled = true;
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isRunning() {
        return running;
    }
}
