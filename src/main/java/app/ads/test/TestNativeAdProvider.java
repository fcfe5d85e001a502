/*
 * Fakes a native ad with no network access. requestAd signals a request start and schedules an
 * AdRetryRunnable on the main handler after one second. fetchNativeAdData returns fixed title and
 * description text with empty image URLs, and createAdView fills the supplied views with dark
 * green placeholders. The provider reports no cover image and an empty ad unit id.
 */
package app.ads.test;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.welvelix.common.ad.R;

import app.support.ThLog;

import app.adprovider.AdViews;

import app.adprovider.ProviderString;

import ad.provider.NativeAdProvider;

import ad.provider.NativeAdProvider.NativeAdEventHandler;

import app.common.core.ads.provider.data.NativeAdData;

import app.ext.data.analytics.AdAnalytics;

public class TestNativeAdProvider extends NativeAdProvider {
    public static final ThLog LOG = new ThLog("FacebookNativeAdProvider");

    public TestNativeAdProvider(Context applicationContext, ProviderString providerString) {
        super(applicationContext, providerString);
    }

    @Override
    public NativeAdData fetchNativeAdData() {
        NativeAdData nativeAdData = new NativeAdData();
        nativeAdData.title = "Test AD Title";
        nativeAdData.shortDescription = "Test AD Desc";
        nativeAdData.coverImageUrl = "";
        nativeAdData.iconUrl = "";
        return nativeAdData;
    }

    @Override
    public View createAdView(Context context, AdViews adViews) {
        // Null views produce no view and no impression event.
        if (adViews == null) {
            LOG.debug("views is null");
            return null;
        }

        if (adViews.contentGroup != null) {
            View view = new View(context);
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_green));
            // Clearing first keeps a repeated call from stacking placeholders, and the new view
            // fills the content group.
            adViews.contentGroup.removeAllViews();
            adViews.contentGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (adViews.adGroup != null) {
            adViews.buttonView.setBackgroundColor(ContextCompat.getColor(context, R.color.dark_green));
        }

        ((NativeAdEventHandler) adListener).onAdImpression();
        // An impression is reported on every call that gets this far, before the root group is
        // returned.
        return adViews.rootGroup;
    }

    @Override
    public void requestAd() {
        ((NativeAdEventHandler) adListener).onAdRequestStart();
        AdRetryRunnable retryRunnable = new AdRetryRunnable(this);
        // AdRetryRunnable receives this provider and runs one second after the request.
        AdAnalytics.mainHandler.postDelayed(retryRunnable, 1000);

        ((NativeAdEventHandler) adListener).onAdRequestStart();
    }

    @Override
    public boolean hasCoverImage() {
        return false;
    }

    @Override
    public String getAdUnitId() {
        return "";
    }

    @Override
    public String getCoverImageUrl() {
        return null;
    }

    public String getAdSourceName() {
        return null;
    }

    @Override
    public long getTimeoutPeriod() {
        // Evaluated as int: 1,800,000 × 2 = 3,600,000 ms, which is one hour and well inside int
        // range.
        return 1800000 * 2;
    }
}
