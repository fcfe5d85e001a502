/*
 * Runnable that calls onFailed on the SortModel's mCallBack, looked up each time run executes.
 */
package app.ui.tasks;

import com.dalrivio.publik.mvp.model.SortModel;

public final class SortFailedReporter implements Runnable {
    public final SortModel model;


    public SortFailedReporter(SortModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        model.mCallBack.onFailed();
    }
}
