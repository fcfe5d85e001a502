package app.callbacks;

import android.content.DialogInterface;

import com.dalrivio.deluxe.multitrack.activity.TrimMediaActivity$10;

public final class TrimMediaCancelListener implements DialogInterface.OnCancelListener {
    public final TrimMediaActivity$10 owner;

    public TrimMediaCancelListener(TrimMediaActivity$10 owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Clearing the pending save drops the reference so a cancelled save is no longer tracked.
        if (owner.this$0.mVideoSave != null) {
            owner.this$0.mVideoSave = null;
        }

        // Always cleared on cancel, even when no save was pending.
        owner.this$0.mCancelLoading = null;
    }
}
