/*
 * Runs on the thread that GoogleIdHelper.fetchGaid starts. It looks up the advertising ID, then
 * the Firebase user ID, which can block for up to two seconds, and posts exactly one callback to
 * the main thread. That callback is success when a non-empty advertising ID came back and failure
 * otherwise, and the user ID is passed either way.
 */
package app.billing;

import android.content.Context;

public final class GaidFetchTask implements Runnable {
    public final GoogleIdHelper gaidHelper;
    public final Context context;
    public final GoogleIdHelper.GaidCallback callback;

    @Override
    public final void run() {
        GoogleIdHelper googleIdHelper = gaidHelper;
        Context context = this.context;
        GoogleIdHelper.GaidCallback gaidCallback = callback;
        String gaid = googleIdHelper.queryAdvertisingId(context);
        String userId = googleIdHelper.queryFirebaseUserId(context);
        if (gaid == null || gaid.isEmpty()) {
            GoogleIdHelper.LOG.warn("IabController failed to get gaid", null);
            googleIdHelper.mainHandler.post(() -> gaidCallback.onFetchGaidFailure(userId));
            return;
        }
        googleIdHelper.mainHandler.post(() -> gaidCallback.onFetchGaidSuccess(gaid, userId));
    }

    public GaidFetchTask(GoogleIdHelper googleIdHelper, Context context, GoogleIdHelper.GaidCallback gaidCallback) {
        this.gaidHelper = googleIdHelper;
        this.context = context;
        this.callback = gaidCallback;
    }
}
