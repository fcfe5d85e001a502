/*
 * Loads one AdMob native ad through an AdLoader and shows it by wiring the placement's views into
 * a NativeAdView. requestAd reports the start to the listener, then forwards load failures and
 * clicks from the SDK. The loaded ad is kept in nativeAd, and fetchNativeAdData and createAdView
 * return null while it is unset. createAdView also counts the impression and reports revenue, and
 * destroy releases the view and the ad together.
 */
package app.ads.admob.provider;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ad.admob.AdmobImpressionReporter;
import app.ext.data.analytics.AdAnalytics;
import ad.provider.NativeAdProvider;
import app.adprovider.AdViews;
import app.adprovider.ProviderString;
import app.common.core.ads.provider.data.NativeAdData;
import app.support.ThLog;
import g.r.a.r.revenue.IlrdController;

/**
 * AdMob native ad. The loaded ad's texts fill the placement's views, and the placement's root is
 * wrapped in a NativeAdView that registers the ad.
 */
public class AdmobNativeAdProvider extends NativeAdProvider {
    public static final ThLog logger = new ThLog("AdmobNativeAdProvider");

    public final String adUnitId;
    /**
     * Read once at construction. When false, createAdView reports the impression's revenue itself
     * through AdmobImpressionReporter.
     */
    public final boolean paidEventEnabled;
    /**
     * Null before loading and after destroy.
     */
    public NativeAd nativeAd;
    /**
     * Built fresh on every createAdView call and released only by destroy.
     */
    public NativeAdView nativeAdView;

    public AdmobNativeAdProvider(Context context, ProviderString providerString, String adUnitId) {
        super(context, providerString);
        this.adUnitId = adUnitId;
        paidEventEnabled = AdAnalytics.isPaidEventEnabled();
    }

    @Override
    public void requestAd() {
        logger.debug("requestAd, provider entity: " + adVendorConfig + ", ad unit id:" + adUnitId);
        // adListener must be a NativeAdEventHandler, or this cast throws before any request is
        // made.
        NativeAdEventHandler eventHandler = (NativeAdEventHandler) adListener;
        // Sent before the load starts, so the listener sees a start even when the load fails at
        // once.
        eventHandler.onAdRequestStart();
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new NativeAdLoadedListener(this))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        logger.debug("==> onAdFailedToLoad, Message: " + loadAdError.getMessage());
                        eventHandler.onAdFailed(loadAdError.getMessage());
                    }

                    @Override
                    public void onAdClicked() {
                        eventHandler.onAdClicked();
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public NativeAdData fetchNativeAdData() {
        if (nativeAd == null) {
            return null;
        }
        NativeAdData nativeAdData = new NativeAdData();
        nativeAdData.title = nativeAd.getHeadline();
        nativeAdData.shortDescription = nativeAd.getBody();
        nativeAdData.callToActionText = nativeAd.getCallToAction();
        return nativeAdData;
    }

    @Override
    public View createAdView(Context context, AdViews adViews) {
        // A missing ad, missing views or missing root all yield null, and no impression is counted
        // in those cases.
        if (nativeAd == null || adViews == null || adViews.rootGroup == null) {
            logger.debug("No native ad or views, cancel createAdView");
            return null;
        }
        // The instanceof checks skip a null view or one that is not a TextView, but such views are
        // still registered with the NativeAdView below.
        if (adViews.titleView instanceof TextView) {
            ((TextView) adViews.titleView).setText(nativeAd.getHeadline());
        }
        if (adViews.messageView instanceof TextView) {
            ((TextView) adViews.messageView).setText(nativeAd.getBody());
        }
        if (adViews.buttonView instanceof TextView) {
            ((TextView) adViews.buttonView).setText(nativeAd.getCallToAction());
        }
        // The asset views are registered and the root is added before setNativeAd, so the ad is
        // bound to views already in place.
        nativeAdView = new NativeAdView(context);
        nativeAdView.setHeadlineView(adViews.titleView);
        nativeAdView.setBodyView(adViews.messageView);
        nativeAdView.setIconView(adViews.iconView);
        nativeAdView.setCallToActionView(adViews.buttonView);
        nativeAdView.addView(adViews.rootGroup);
        nativeAdView.setNativeAd(nativeAd);

        ((NativeAdEventHandler) adListener).onAdImpression();
        // The impression is counted here, as soon as the view is built and before the caller
        // attaches it anywhere.
        if (!paidEventEnabled) {
            AdmobImpressionReporter.reportPaidEvent(IlrdController.AdFormat.NATIVE, adUnitId, null,
                    nativeAd.getResponseInfo(), getScene());
        }
        // The impression is tracked whatever the paid-event setting.
        AdAnalytics.trackAdImpression(IlrdController.AdFormat.NATIVE, adUnitId);
        return nativeAdView;
    }

    @Override
    public void destroy(Context context) {
        // The view is destroyed before the ad, and both fields are nulled, so a second destroy
        // call does nothing further before super.destroy.
        if (nativeAdView != null) {
            nativeAdView.destroy();
            nativeAdView = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.destroy(context);
    }

    @Override
    public String getCoverImageUrl() {
        return null;
    }

    @Override
    public boolean hasCoverImage() {
        return false;
    }

    @Override
    public long getTimeoutPeriod() {
        // 3600 × 1000 = 3,600,000 ms, one hour.
        return 3600 * 1000;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }
}
