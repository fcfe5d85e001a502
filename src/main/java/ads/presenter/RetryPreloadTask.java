/*
 * Has the same body as PreloadAdTask: it asks AdPresenterManager to preload a native banner for
 * the presenter's placement, using the presenter's application context.
 */
package ads.presenter;

import ad.core.AdPresenterManager;

public final class RetryPreloadTask implements Runnable {
    public final ContainerAdPresenter presenter;
    public RetryPreloadTask(ContainerAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        final ContainerAdPresenter adPresenter = presenter;
        ContainerAdPresenter.LOG.debug("Preload next ad. " + adPresenter.presenterInfo);
        AdPresenterManager.getInstance().preloadNativeBannerAd(adPresenter.appContext, adPresenter.presenterInfo.placementId);
    }
}
