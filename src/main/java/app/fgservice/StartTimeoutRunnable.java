package app.fgservice;

import android.content.Intent;

/**
 * Fails a start that the alarm didn't bring in time.
 */
public class StartTimeoutRunnable implements Runnable {
    public final ForegroundServiceStarter starter;
    public final String startToken;
    public final Intent intent;
    public final ForegroundServiceStarter.StartResultCallback callback;

    public StartTimeoutRunnable(ForegroundServiceStarter starter, String startToken, Intent intent,
                                ForegroundServiceStarter.StartResultCallback callback) {
        this.starter = starter;
        this.startToken = startToken;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    public void run() {
        // remove both reads and claims the pending start. Once the token is gone, whether the
        // start completed or already timed out, this does nothing. Otherwise the listener reports
        // the failure.
        ForegroundServiceStarter.ForegroundServiceConnection.StartListener listener = starter.pendingStarts.remove(startToken);
        if (listener != null) {
            ForegroundServiceStarter.LOG.debug("Start timeout: " + intent);
            listener.onFailure();
        }
    }
}
