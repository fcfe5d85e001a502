package com.welvelix.common.ad;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.welvelix.common.activity.ThinkActivity;

import java.lang.ref.WeakReference;

import ad.core.MixInterstitialCloseListener;
import ad.provider.AdProvider;
import ad.provider.BannerAdProvider;
import ad.provider.NativeAdProvider;
import ads.presenter.MixInterstitialAdPresenter;
import app.support.ThLog;

/**
 * Shows a native or banner ad that a MixInterstitialAdPresenter loaded, full screen, as an
 * interstitial. Closing the screen closes the ad.
 */
public class MixInterstitialActivity extends ThinkActivity {
    public static final ThLog LOG = new ThLog("MixInterstitialActivity");

    /** The presenter whose loaded ad this screen shows, set just before the screen is started. */
    public static WeakReference<MixInterstitialAdPresenter> pendingPresenter;

    public MixInterstitialAdPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mix_interstitial);
        findViewById(R.id.btn_close).setOnClickListener(new MixInterstitialCloseListener(this));

        // Read once and then cleared, so a later screen can't show the same ad. The reference is
        // weak, so the static field doesn't keep a released presenter alive.
        presenter = pendingPresenter == null ? null : pendingPresenter.get();
        pendingPresenter = null;
        AdProvider provider = presenter == null ? null : presenter.getLoadedProvider();
        // A presenter that has been collected, or one with nothing loaded, finishes the screen at
        // once.
        if (provider == null) {
            LOG.error("No loaded ad to show, finish", null);
            finish();
            return;
        }
        ViewGroup container = findViewById(R.id.ad_container);
        // Only native and banner providers are shown; any other type leaves the container empty.
        if (provider instanceof NativeAdProvider) {
            View adView = ((NativeAdProvider) provider).createAdView(this, presenter.nativeAdView.getViewsForAdProvider());
            if (adView != null) {
                presenter.nativeAdView.addToAdContainer(this, adView, container);
            }
        } else if (provider instanceof BannerAdProvider) {
            View adView = ((BannerAdProvider) provider).createView(this);
            if (adView != null) {
                presenter.bannerAdView.addToAdContainer(this, adView, container);
                ((BannerAdProvider) provider).showAd();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Runs on every destroy, including a finish with no ad, so any way of leaving reports the
        // ad as closed.
        AdProvider provider = presenter == null ? null : presenter.getLoadedProvider();
        if (provider instanceof NativeAdProvider && ((NativeAdProvider) provider).callback != null) {
            ((NativeAdProvider) provider).callback.onAdClosed();
        } else if (provider instanceof BannerAdProvider && ((BannerAdProvider) provider).callback != null) {
            ((BannerAdProvider) provider).callback.onAdClosed();
        }
        super.onDestroy();
    }
}
