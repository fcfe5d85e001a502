/*
 * Simulates a banner load: loadAd reports the request to the banner listener at once and posts a
 * BannerLayoutRunnable to the main handler one second later. createView hands back whatever view
 * the field holds, and isReady always reports false.
 */
package app.ads.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import app.support.ThLog;

import app.adprovider.ProviderString;

import ad.provider.BannerAdProvider;

import app.ext.data.analytics.AdAnalytics;

import g.r.a.r.adconfig.SizePair;

import ad.provider.BannerAdProvider.BannerEventListener;

public class TestBannerAdProvider extends BannerAdProvider {
    public static final ThLog LOG = new ThLog(ThLog.decrypt(""));
    public final SizePair sizePair;
    public View view;

    public TestBannerAdProvider(Context applicationContext, ProviderString providerEntity, SizePair sizePair) {
        super(applicationContext, providerEntity);
        this.sizePair = sizePair;
    }

    @Override
    @SuppressLint("")
    public void loadAd(Context applicationContext) {
        // A destroyed provider only logs a warning; nothing is posted and no request event fires.
        if (destroyed) {
            LOG.warn("Provider is destroyed, loadAd:" + adVendorConfig, null);
            return;
        }

        BannerLayoutRunnable bannerLayoutRunnable = new BannerLayoutRunnable(this, applicationContext);
        // The request event below fires before this delayed runnable, since the post returns
        // immediately.
        AdAnalytics.mainHandler.postDelayed(bannerLayoutRunnable, 1000);

        ((BannerEventListener) listener).onRequest();
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public View createView(Context context) {
        // Returns null until the view field has been assigned.
        return view;
    }

    @Override
    public String getAdUnitId() {
        return "";
    }
}
