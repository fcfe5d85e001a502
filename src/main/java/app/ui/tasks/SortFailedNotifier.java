/*
 * Runnable that reports failure through onFailed on the mCallBack of the SortModel it holds.
 */
package app.ui.tasks;

import com.dalrivio.publik.mvp.model.SortModel;

public final class SortFailedNotifier implements Runnable {
    public final SortModel model;

    public SortFailedNotifier(SortModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        model.mCallBack.onFailed();
    }
}
