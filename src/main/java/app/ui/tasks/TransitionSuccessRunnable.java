/*
 * Runnable that delivers the list held by a TransitionModel$1 task to onSuccess of an
 * ITransitionModel.ICallBack. Delivery is skipped when the callback is null.
 */
package app.ui.tasks;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.dalrivio.publik.mvp.model.ITransitionModel;
import com.dalrivio.publik.mvp.model.TransitionModel$1;

public final class TransitionSuccessRunnable implements Runnable {
    public final TransitionModel$1 task;
    public final ITransitionModel.ICallBack callback;

    public TransitionSuccessRunnable(TransitionModel$1 task, ITransitionModel.ICallBack callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ThreadPoolUtils.ThreadPoolRunnable taskA = task;
        ITransitionModel.ICallBack callbackA = callback;
        // The task is widened to ThreadPoolUtils.ThreadPoolRunnable and then cast back, so mList
        // is read from the same object. It is read when run executes, not at construction.
        TransitionModel$1 self = (TransitionModel$1) taskA;
        if (callbackA != null) {
            callbackA.onSuccess(self.mList);
        }
    }
}
