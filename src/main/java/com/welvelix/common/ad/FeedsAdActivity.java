/*
 * Activity that lays out a container view, builds a feeds ad presenter for a fixed app instance
 * key, and loads the ad into that container. Creation goes through AdPresenterManager in three
 * steps: a pre-check, then provider creation, then the presenter factory. A failure at any step
 * leaves the presenter null, and each lifecycle override then skips its ad work. Pause, resume,
 * destroy and key-down calls reach the presenter's loaded provider only when it is a
 * FeedsAdProvider; otherwise they are logged and skipped.
 */
package com.welvelix.common.ad;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.welvelix.common.ui.activity.ThemedBaseActivity;

import app.support.ThLog;
import ad.core.AdPresenterManager;
import ad.core.FeedsAdListener;
import app.adprovider.AdProviderInfo;
import ads.presenter.AdType;
import ads.presenter.FeedsAdPresenter;
import ad.provider.AdProvider;
import ad.provider.FeedsAdProvider;

public class FeedsAdActivity extends ThemedBaseActivity {
    public static final ThLog LOG = new ThLog("FeedsAdActivity");

    /**
     * Stays null when the pre-check, provider creation or the factory fails; every override checks
     * it before use.
     */
    public FeedsAdPresenter presenter;
    public RelativeLayout videoContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds_video);
        videoContainer = (RelativeLayout) this.findViewById(R.id.cpu_video_container);

        AdPresenterManager adPresenterManager = AdPresenterManager.getInstance();
        String appInstance = "F_Test";
        // make sure the Presenter is fine to be created
        boolean preCheck = adPresenterManager.preCheckBeforeCreatePresenter(appInstance);

        // try to get or create a Presenter
        presenter = null;
        // A failed pre-check skips creation silently, and a null or empty provider array is logged
        // as an error without calling the factory.
        if (preCheck) {
            AdProviderInfo adProviderInfo = new AdProviderInfo(appInstance, AdType.Feeds);
            AdProvider[] adProviders = adPresenterManager.createAdProviders(getApplicationContext(), adProviderInfo);
            if (adProviders != null && adProviders.length > 0) {
                FeedsAdPresenter tempPresenter = adPresenterManager.presenterFactory.createFeedsAdPresenter(getApplicationContext(), adProviderInfo, adProviders);
                if (tempPresenter == null) {
                    AdPresenterManager.LOG.error("Failed to createPresenter for " + adProviderInfo, null);
                } else {
                    presenter = tempPresenter;
                }
            } else {
                AdPresenterManager.LOG.error("Failed to get or create adProviders of Presenter: " + adProviderInfo, null);
            }
        }

        if (presenter == null) {
            LOG.debug("FeedsAdPresenter is null");
        } else {
            // The container is assigned before loadAd is called, and the FeedsAdListener is
            // attached only after loading has been started.
            presenter.adContainer = videoContainer;
            presenter.loadAd(this);
            presenter.callback = new FeedsAdListener(this);
        }
    }

    /**
     * super.onDestroy runs first. The provider is released only if it is a FeedsAdProvider, but
     * the presenter is destroyed either way.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            AdProvider adProvider = presenter.getLoadedProvider();
            if (adProvider instanceof FeedsAdProvider) {
                ((FeedsAdProvider) adProvider).release();
            } else {
                FeedsAdPresenter.LOG.debug("Unrecognized adProvider, cancel onDestroy. AdProvider: " + adProvider);
            }
            presenter.destroy(this);
        }
    }

    /**
     * Pause and resume map to the provider's pause and onShow. With no FeedsAdProvider loaded,
     * they only log.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            AdProvider adProvider = presenter.getLoadedProvider();
            if (adProvider instanceof FeedsAdProvider) {
                ((FeedsAdProvider) adProvider).pause();
            } else {
                FeedsAdPresenter.LOG.debug("Unrecognized adProvider, cancel onPause. AdProvider: " + adProvider);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            AdProvider adProvider = presenter.getLoadedProvider();
            if (adProvider instanceof FeedsAdProvider) {
                ((FeedsAdProvider) adProvider).onShow();
            } else {
                FeedsAdPresenter.LOG.debug("Unrecognized adProvider, cancel onResume. AdProvider: " + adProvider);
            }
        }
    }

    /**
     * Gives the loaded FeedsAdProvider the first chance at the key. If it returns false, or no
     * such provider is loaded, the event goes to the activity's default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (presenter != null) {
            AdProvider adProvider = presenter.getLoadedProvider();
            if (adProvider instanceof FeedsAdProvider) {
                ret = ((FeedsAdProvider) adProvider).onKeyDown(keyCode, event);
            } else {
                FeedsAdPresenter.LOG.debug("Unrecognized adProvider, cancel onKeyBackDown. AdProvider: " + adProvider);
            }
        }

        if (ret) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
