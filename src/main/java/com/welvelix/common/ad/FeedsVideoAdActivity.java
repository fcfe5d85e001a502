/*
 * Activity that lays out a container view, builds a feeds video ad presenter for a fixed app
 * instance key, then loads and immediately shows the ad in that container. Creation goes through
 * AdPresenterManager in three steps: a pre-check, provider creation and the presenter factory. The
 * result is built in a local variable and then copied into the field that the lifecycle overrides
 * read. Pause, resume, destroy and key-down calls are forwarded only to a loaded
 * FeedsVideoAdProvider; otherwise they are logged and skipped.
 */
package com.welvelix.common.ad;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.welvelix.common.ui.activity.ThemedBaseActivity;

import ad.core.AdPresenterManager;
import app.adprovider.AdProviderInfo;
import ads.presenter.AdType;
import ads.presenter.FeedsVideoAdPresenter;
import ad.provider.AdProvider;
import ad.provider.FeedsVideoAdProvider;

public class FeedsVideoAdActivity extends ThemedBaseActivity {
    /**
     * Null when any creation step in onCreate fails; every lifecycle override checks it first.
     */
    public FeedsVideoAdPresenter presenter;
    public RelativeLayout videoContainer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeds_video);
        videoContainer = (RelativeLayout) this.findViewById(R.id.cpu_video_container);

        AdPresenterManager adPresenterManager = AdPresenterManager.getInstance();
        String appInstance = "FV_Test";
        // make sure the Presenter is fine to be created
        boolean preCheck = adPresenterManager.preCheckBeforeCreatePresenter(appInstance);

        // try to get or create a Presenter
        FeedsVideoAdPresenter presenter = null;
        if (preCheck) {
            AdProviderInfo adProviderInfo = new AdProviderInfo(appInstance, AdType.FeedsVideo);
            AdProvider[] adProviders = adPresenterManager.createAdProviders(getApplicationContext(), adProviderInfo);
            // A null or empty provider array is logged as an error, skips the factory and leaves
            // the presenter null.
            if (adProviders != null && adProviders.length > 0) {
                FeedsVideoAdPresenter tempPresenter = adPresenterManager.presenterFactory.createFeedsVideoAdPresenter(getApplicationContext(), adProviderInfo, adProviders);
                if (tempPresenter == null) {
                    AdPresenterManager.LOG.error("Failed to createPresenter for " + adProviderInfo, null);
                } else {
                    presenter = tempPresenter;
                }
            } else {
                AdPresenterManager.LOG.error("Failed to get or create adProviders of Presenter: " + adProviderInfo, null);
            }
        }

        // The local variable shadows this field during creation. Copying it here lets the
        // overrides, which read the field, see the same presenter or null.
        this.presenter = presenter;
        // Unlike the feeds activity, showAd is called right after loadAd, and no callback listener
        // is attached.
        if (presenter != null) {
            presenter.adContainer = videoContainer;
            presenter.loadAd(this);
            presenter.showAd(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a loaded FeedsVideoAdProvider receives the call; any other provider or a null one
        // is just logged. The presenter is destroyed in both cases.
        if (presenter != null) {
            AdProvider adProvider = presenter.getLoadedProvider();
            if (adProvider instanceof FeedsVideoAdProvider) {
                ((FeedsVideoAdProvider) adProvider).release();
            } else {
                FeedsVideoAdPresenter.LOG.debug("Unrecognized adProvider, cancel onDestroy. AdProvider: " + adProvider);
            }
            presenter.destroy(this);
        }
    }

    /**
     * Pause and resume map to the provider's pause and onShow. Without a loaded
     * FeedsVideoAdProvider, they only log.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            AdProvider adProvider = presenter.getLoadedProvider();
            if (adProvider instanceof FeedsVideoAdProvider) {
                ((FeedsVideoAdProvider) adProvider).pause();
            } else {
                FeedsVideoAdPresenter.LOG.debug("Unrecognized adProvider, cancel onPause. AdProvider: " + adProvider);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            AdProvider adProvider = presenter.getLoadedProvider();
            if (adProvider instanceof FeedsVideoAdProvider) {
                ((FeedsVideoAdProvider) adProvider).onShow();
            } else {
                FeedsVideoAdPresenter.LOG.debug("Unrecognized adProvider, cancel onResume. AdProvider: " + adProvider);
            }
        }
    }

    /**
     * Returns true when the video provider consumed the key. Otherwise it falls back to the
     * activity's default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (presenter != null) {
            AdProvider adProvider = presenter.getLoadedProvider();
            if (adProvider instanceof FeedsVideoAdProvider) {
                ret = ((FeedsVideoAdProvider) adProvider).onKeyDown(keyCode, event);
            } else {
                FeedsVideoAdPresenter.LOG.debug("Unrecognized adProvider, cancel onKeyBackDown. AdProvider: " + adProvider);
            }
        }

        if (ret) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
