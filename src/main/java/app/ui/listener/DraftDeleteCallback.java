/*
 * Confirmation callback for deleting a draft. It captures the edit fragment and the draft's video
 * info when created, and on confirm hands that info to the fragment's delete routine.
 */
package app.ui.listener;

import com.dalrivio.deluxe.multitrack.api.IShortVideoInfo;
import com.melrilix.videoeditor.main.ui.dialog.DraftDeleteDialogFragment;
import com.melrilix.videoeditor.main.ui.fragment.MainEditFragment;

public final class DraftDeleteCallback implements DraftDeleteDialogFragment.OnDraftDeleteListener {

    public final MainEditFragment fragment;
    public final IShortVideoInfo videoInfo;

    public DraftDeleteCallback(MainEditFragment editFragment, IShortVideoInfo item) {
        fragment = editFragment;
        videoInfo = item;
    }

    /**
     * 删除指定草稿
     */
    @Override
    public final void onConfirm(boolean isSingle) {
        // The isSingle flag is ignored; the captured draft is deleted whatever its value.
        fragment.onDeleteShortImp(videoInfo);
    }


}
