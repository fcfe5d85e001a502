/*
 * Rename callback that keeps a label view and a draft's video info. When a new name arrives it
 * updates both the visible label and the stored draft.
 */
package app.ui.listener;

import android.widget.TextView;

import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;
import com.dalrivio.deluxe.multitrack.api.SdkEntry;
import com.melrilix.videoeditor.main.ui.dialog.DraftRenameDialogFragment;

public final class DraftRenameCallback implements DraftRenameDialogFragment.OnDraftRenameListener {

    public final TextView nameView;
    public final IShortVideoInfo videoInfo;

    public DraftRenameCallback(TextView name, IShortVideoInfo item) {
        nameView = name;
        videoInfo = item;
    }

    /**
     * 重命名
     *
     * @param newName 重命名名称
     */
    @Override
    public final void onRename(String newName) {
        // The label changes first; the SDK then stores the same name against the captured draft.
        nameView.setText(newName);
        SdkEntry.updateNameDraft(newName, videoInfo);
    }
}
