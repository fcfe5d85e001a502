package app.fgservice;

import android.content.Context;
import android.content.Intent;

/**
 * Binds the service and, once connected, starts it in the foreground.
 */
public class StartForegroundRunnable implements Runnable {
    public final ForegroundServiceStarter starter;
    public final Intent intent;
    public final ForegroundServiceStarter.StartResultCallback callback;

    public StartForegroundRunnable(ForegroundServiceStarter starter, Intent intent, ForegroundServiceStarter.StartResultCallback callback) {
        this.starter = starter;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Both outcomes of the connection are passed to callback.
        ForegroundServiceStarter.ForegroundServiceConnection connection = new ForegroundServiceStarter.ForegroundServiceConnection(
                starter.context, intent, new ForegroundServiceStarter.ForegroundServiceConnection.StartListener() {
                    @Override
                    public void onSuccess() {
                        callback.onResult(true);
                    }

                    @Override
                    public void onFailure() {
                        callback.onResult(false);
                    }
                });
        // BIND_AUTO_CREATE creates the service if it isn't running. A false return means no
        // connection is coming, so failure is reported here at once.
        if (!starter.context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            callback.onResult(false);
        }
    }
}
