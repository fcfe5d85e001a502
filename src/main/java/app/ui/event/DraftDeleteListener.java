package app.ui.event;

import com.melrilix.videoeditor.main.ui.dialog.DraftDeleteDialogFragment;

/**
 * Handles draft deletion confirmation from the delete dialog.
 * Delegates to DraftActivity.onDraftDeleteConfirmed.
 */
public final class DraftDeleteListener implements DraftDeleteDialogFragment.OnDraftDeleteListener {
    /**
     * The owning listener, through which the draft activity is reached.
     */
    private final DraftOperateListener owner;

    public DraftDeleteListener(DraftOperateListener owner) {
        this.owner = owner;
    }

    /**
     * The isSingle flag is passed through unchanged; the activity decides what to do when it is
     * false.
     */
    @Override
    public final void onConfirm(boolean isSingle) {
        owner.activity.onDraftDeleteConfirmed(isSingle);
    }
}
