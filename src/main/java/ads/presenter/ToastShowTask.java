/*
 * Runs on AdAnalytics.handler about 1100 ms after onAdShown; the destroyed check keeps a torn-down
 * presenter from showing a toast.
 */
package ads.presenter;

// 展示后延迟执行：未销毁时按需弹出调试 Toast
public final class ToastShowTask implements Runnable {
    public final AdPresenter.PresenterEvents presenterEvents;
    public ToastShowTask(AdPresenter.PresenterEvents presenterEvents) {
        this.presenterEvents = presenterEvents;
    }

    @Override
    public final void run() {
        final AdPresenter adPresenter = presenterEvents.adPresenter;
        if (!adPresenter.destroyed) {
            AdPresenter.showToastIfNeeded(adPresenter);
        }
    }
}
