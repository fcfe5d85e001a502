/*
 * Runnable that calls onFailed on its MoreMusicModel's mCallBack, looked up when run executes
 * rather than at construction.
 */
package app.ui.tasks;

import com.dalrivio.publik.mvp.model.MoreMusicModel;

public final class MoreMusicFailedNotifier implements Runnable {
    public final MoreMusicModel model;

    public MoreMusicFailedNotifier(MoreMusicModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        model.mCallBack.onFailed();
    }
}
