package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.EditActivity$7;

public final class EditSeekRunnable implements Runnable {
    public final EditActivity$7 owner;

    public EditSeekRunnable(EditActivity$7 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Seeks to the time already stored on the activity, so the position is read when the task
        // runs, not when it was posted.
        owner.this$0.seekAndScroll(owner.this$0.mCurrentTime);
    }
}
