/*
 * Runnable that delivers a stored VIP flag to a VipCheckListener. VipQueryTask posts it to the
 * view model's handler, so the callback runs on that handler's thread.
 */
package app.edit.task;

import com.melrilix.videoeditor.viewmodel.EditViewModel;

public final class ExitCallbackTask implements Runnable {
    public final EditViewModel.VipCheckListener listener;
    public final boolean isVip;

    public ExitCallbackTask(EditViewModel.VipCheckListener listener, boolean isVip) {
        this.listener = listener;
        this.isVip = isVip;
    }

    @Override
    public void run() {
        listener.onVipChecked(isVip);
    }
}
