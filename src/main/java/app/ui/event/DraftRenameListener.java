package app.ui.event;

import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.melrilix.videoeditor.main.ui.dialog.DraftRenameDialogFragment;

import app.model.DraftItem;

import java.util.Objects;

/**
 * Handles draft rename confirmation from the rename dialog.
 * Calls SdkEntry.updateNameDraft then refreshes the draft list in the owner activity.
 */
public final class DraftRenameListener implements DraftRenameDialogFragment.OnDraftRenameListener {
    private final DraftOperateListener owner;
    private final DraftItem draft;

    public DraftRenameListener(DraftOperateListener owner, DraftItem draft) {
        this.owner = owner;
        this.draft = draft;
    }

    @Override
    public final void onRename(String name) {
        // Fails fast if the owner is missing, before the draft name is changed.
        Objects.requireNonNull(owner);
        SdkEntry.updateNameDraft(name, draft.videoInfo);
        // Reloads the list after the rename so the new name shows.
        owner.activity.initData();
    }
}
