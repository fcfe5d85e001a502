/*
 * Asks AdPresenterManager to preload a native banner ad for the presenter's placement, using its
 * application context; presenterInfo is read when the task runs, not when it is created.
 */
package ads.presenter;

import ad.core.AdPresenterManager;

public final class PreloadAdTask implements Runnable {
    public final ContainerAdPresenter presenter;
    public PreloadAdTask(ContainerAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        ContainerAdPresenter adPresenter = this.presenter;
        ContainerAdPresenter.LOG.debug("Preload next ad. " + adPresenter.presenterInfo);
        AdPresenterManager.getInstance().preloadNativeBannerAd(adPresenter.appContext, adPresenter.presenterInfo.placementId);
    }
}
