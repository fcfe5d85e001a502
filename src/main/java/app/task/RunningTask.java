package app.task;

/**
 * A base interface to represent an {@code AsyncTask} running in background.
 */
public interface RunningTask {
    boolean isRunning();
}
