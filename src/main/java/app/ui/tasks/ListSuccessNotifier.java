/*
 * Runnable that reports a stored list through onSuccess of an ITransitionModel.ICallBack. The call
 * is skipped only when the callback is null; the list itself is never checked.
 */
package app.ui.tasks;

import com.dalrivio.publik.mvp.model.ITransitionModel;

import java.util.List;

public final class ListSuccessNotifier implements Runnable {
    public final ITransitionModel.ICallBack callback;
    public final List list;

    public ListSuccessNotifier(ITransitionModel.ICallBack callback, List list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.onSuccess(list);
        }
    }
}
