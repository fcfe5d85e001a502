package app.fgservice;

/**
 * Passes on only the first result; a null callback gets none.
 */
public class OnceResultCallback implements ForegroundServiceStarter.StartResultCallback {
    /**
     * callback may be null. A result still counts as the first, but nothing is told.
     */
    public final ForegroundServiceStarter.StartResultCallback callback;
    private boolean mDone;

    public OnceResultCallback(ForegroundServiceStarter.StartResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Synchronized so that two results from different threads can't both get through.
     */
    @Override
    public synchronized void onResult(boolean success) {
        if (mDone) {
            return;
        }
        // mDone is set before calling on, so a result reported from inside callback is dropped.
        mDone = true;
        if (callback != null) {
            callback.onResult(success);
        }
    }
}
