/*
 * Reacts to the two choices in a draft's action menu. onConfirm logs the delete click and opens a
 * delete confirmation whose listener is built from this object. onAlternate logs the rename click
 * and opens a rename dialog prefilled with a suggested name for the draft.
 */
package app.ui.event;

import android.text.TextUtils;

import app.model.DraftItem;
import app.prefs.DateFormatUtils;
import app.support.tracking.EventTracker;

import com.melrilix.videoeditor.main.ui.activity.DraftActivity;
import com.melrilix.videoeditor.main.ui.dialog.DraftDeleteDialogFragment;
import com.melrilix.videoeditor.main.ui.dialog.DraftOperateFragment;
import com.melrilix.videoeditor.main.ui.dialog.DraftRenameDialogFragment;

/**
 * Handles the draft action menu for one draft; isSingle is passed through to the delete
 * confirmation.
 */
public class DraftOperateListener implements DraftOperateFragment.OnDraftOpListener {
    
    public final DraftActivity activity;
    public final DraftItem draft;
    public final boolean isSingle;
    
    public DraftOperateListener(final DraftActivity activity, final DraftItem draft, final boolean isSingle) {
        this.activity = activity;
        this.draft = draft;
        this.isSingle = isSingle;
    }
    
    @Override
    public void onConfirm() {
        // The event is sent before the dialog appears, so taps are counted even when the delete is
        // later cancelled.
        EventTracker.getInstance().sendEvent("click_delete_project", null);
        final DraftDeleteDialogFragment confirmDialogFragment =
                DraftDeleteDialogFragment.newInstance(isSingle);
        confirmDialogFragment.setOnDraftDeleteListener(new DraftDeleteListener(this));
        confirmDialogFragment.showSafely(this.activity, "DraftDeleteConfirmDialogFragment");
    }
    
    @Override
    public void onAlternate() {
        EventTracker.getInstance().sendEvent("click_name_project", null);
        final String savedName = this.draft.videoInfo.getName();
        // TextUtils.isEmpty covers both null and empty names. In either case the draft's creation
        // time, formatted by DateFormatUtils, becomes the suggestion; an unnamed draft therefore
        // opens with its formatted creation time instead of a blank field.
        final CharSequence suggestedName = TextUtils.isEmpty(savedName) ? DateFormatUtils.formatTime(this.draft.videoInfo.getCreateTime()) : savedName;
        final DraftRenameDialogFragment renameFragment = DraftRenameDialogFragment.newInstance(suggestedName.toString());
        renameFragment.setOnDraftRenameListener(new DraftRenameListener(this, this.draft));
        renameFragment.showSafely(this.activity, "DraftRenameFragment");
    }
}
