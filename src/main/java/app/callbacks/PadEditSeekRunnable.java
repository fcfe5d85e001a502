package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity$5;

public final class PadEditSeekRunnable implements Runnable {
    public final PadEditActivity$5 owner;

    public PadEditSeekRunnable(PadEditActivity$5 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Reads the current time when the task runs, so it uses the latest value rather than one
        // captured at posting.
        owner.this$0.seekAndScroll(owner.this$0.mCurrentTime);
    }
}
