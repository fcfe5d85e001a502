/*
 * Does the same interstitial reload as PreloadNextAdTask, but starts from an interstitial
 * PresenterEvents and goes through its adPresenter field to find the application context and
 * placement id.
 */
package ads.presenter;

import ad.core.AdPresenterManager;

public final class PreloadNextTask implements Runnable {
    public final InterstitialAdPresenter.PresenterEvents listener;
    public PreloadNextTask(InterstitialAdPresenter.PresenterEvents presenterEvents) {
        this.listener = presenterEvents;
    }

    @Override
    public final void run() {
        final InterstitialAdPresenter.PresenterEvents events = listener;
        InterstitialAdPresenter.LOG.debug("Preload next ad. " + events.adPresenter.presenterInfo);

        AdPresenterManager.getInstance().loadInterstitialAd(events.adPresenter.appContext, events.adPresenter.presenterInfo.placementId);
    }
}
