/*
 * When run, makes the trim activity's cancel-loading dialog cancellable. If the reference has
 * already been cleared, for example by TrimMediaCancelListener, it does nothing.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.TrimMediaActivity;


public final class TrimMediaEnableCancelRunnable implements Runnable {
    public final TrimMediaActivity activity;

    public TrimMediaEnableCancelRunnable(TrimMediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.mCancelLoading != null) {
            activity.mCancelLoading.setCancelable(true);
        }
    }
}
