package app.fgservice;

import android.content.Intent;

/**
 * Once the resident service is in the foreground, starts the requested background service.
 */
public class ResidentStartCallback implements ForegroundServiceStarter.StartResultCallback {
    public final ForegroundServiceStarter starter;
    public final Intent intent;
    public final ForegroundServiceStarter.StartResultCallback callback;

    public ResidentStartCallback(ForegroundServiceStarter starter, Intent intent, ForegroundServiceStarter.StartResultCallback callback) {
        this.starter = starter;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    public void onResult(boolean success) {
        // callback must not be null. Unlike OnceResultCallback, this class doesn't check it.
        if (!success) {
            callback.onResult(false);
            return;
        }
        // The incoming success only covers the resident service. The result passed on is the
        // outcome of starting intent.
        callback.onResult(ForegroundServiceStarter.startServiceSafely(starter.context, intent));
    }
}
