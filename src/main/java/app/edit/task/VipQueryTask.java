/*
 * Checks whether one resource is VIP-only. The type code picks the database: 6 for effects, 7 for
 * filters, 31 for stickers and 32 for music. The answer is posted through an ExitCallbackTask on
 * the view model's handler.
 */
package app.edit.task;

import com.dalrivio.deluxe.multitrack.database.EffectData;
import com.dalrivio.deluxe.multitrack.database.FilterData;
import com.dalrivio.deluxe.multitrack.database.StickerData;
import com.dalrivio.publik.database.RecentData;
import com.melrilix.videoeditor.viewmodel.EditViewModel;

public final class VipQueryTask implements Runnable {
    public final EditViewModel viewModel;
    public final EditViewModel.VipCheckListener callback;
    public final int type;
    public final String path;

    public VipQueryTask(EditViewModel viewModel,
                        int type, String path, final EditViewModel.VipCheckListener callback) {
        this.viewModel = viewModel;
        this.type = type;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        final boolean isVip;
        if (type == 6) {
            isVip = EffectData.getInstance().queryOneIsVip(path);
        } else if (type == 7) {
            isVip = FilterData.getInstance().queryOneIsVip(path);
        } else if (type == 31) {
            isVip = StickerData.getInstance().queryOneIsVip(path);
        } else if (type == 32) {
            // For type 32, only the flag half of the returned pair is used; its id half is
            // ignored.
            isVip = (Boolean) RecentData.getInstance().queryOneIsVip(path).second;
        } else {
            // Any other type code counts as not VIP, so the callback still fires, with false.
            isVip = false;
        }
        // Pending handler work is cleared first, as in VipCheckTask. A result from either task
        // that is queued on this handler but not yet delivered is dropped.
        viewModel.handler.removeCallbacksAndMessages(null);
        viewModel.handler.post(new ExitCallbackTask(callback, isVip));
    }
}
