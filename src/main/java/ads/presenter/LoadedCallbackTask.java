/*
 * Posted by loadAd when the ad is already loaded; the checks run at execution time, so a presenter
 * destroyed or reset in between gets no callback.
 */
package ads.presenter;

// 已经加载过时，重新回调 onAdLoaded
public final class LoadedCallbackTask implements Runnable {
    public final AdPresenter presenter;
    public LoadedCallbackTask(AdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        if (!presenter.destroyed) {
            if (presenter.isLoaded()) {
                presenter.callback.onAdLoaded(presenter.providers[presenter.providerIndex].getName());
            }
        }
    }
}
