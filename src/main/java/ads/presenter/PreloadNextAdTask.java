/*
 * Starts a new interstitial load for the same placement through AdPresenterManager, using the
 * presenter's application context and the presenterInfo current at run time.
 */
package ads.presenter;

import ad.core.AdPresenterManager;

public final class PreloadNextAdTask implements Runnable {
    public final InterstitialAdPresenter presenter;
    public PreloadNextAdTask(InterstitialAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        final InterstitialAdPresenter adPresenter = presenter;
        InterstitialAdPresenter.LOG.debug("Preload next ad. " + adPresenter.presenterInfo);
        AdPresenterManager.getInstance().loadInterstitialAd(adPresenter.appContext, adPresenter.presenterInfo.placementId);
    }
}
