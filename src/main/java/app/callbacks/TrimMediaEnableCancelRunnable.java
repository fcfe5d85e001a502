package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.TrimMediaActivity$10;

public final class TrimMediaEnableCancelRunnable implements Runnable {
    public final TrimMediaActivity$10 owner;

    public TrimMediaEnableCancelRunnable(TrimMediaActivity$10 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The loading dialog may already be gone, because the cancel listener sets this field to
        // null.
        if (owner.this$0.mCancelLoading != null) {
            owner.this$0.mCancelLoading.setCancelable(true);
        }
    }
}
