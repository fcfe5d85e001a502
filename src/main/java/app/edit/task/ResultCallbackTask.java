/*
 * Runnable that passes a stored VIP flag to a VipCheckListener. VipCheckTask posts it on the view
 * model's handler once its scan is done.
 */
package app.edit.task;

import com.melrilix.videoeditor.viewmodel.EditViewModel;

public final class ResultCallbackTask implements Runnable {
    public final EditViewModel.VipCheckListener callback;
    public final boolean isVip;

    public ResultCallbackTask(EditViewModel.VipCheckListener callback, boolean isVip) {
        this.callback = callback;
        this.isVip = isVip;
    }

    @Override
    public void run() {
        callback.onVipChecked(isVip);
    }
}
