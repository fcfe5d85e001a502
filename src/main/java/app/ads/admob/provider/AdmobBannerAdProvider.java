/*
 * Loads and serves an AdMob banner through the BannerAdProvider contract. loadAd replaces any
 * existing AdView, sizes it (optionally as an anchored adaptive banner), attaches a load listener
 * and an optional paid-event listener, then requests an ad. createView hands out that same AdView.
 * Load results, opens and impressions go to the inherited listener. Revenue reaches
 * AdmobImpressionReporter through BannerPaidEventListener, or through the impression callback when
 * paid events are off. destroy marks the provider destroyed, so later loads are ignored.
 */
package app.ads.admob.provider;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.welvelix.common.ad.admob.R;

import app.ext.data.analytics.AdAnalytics;
import app.support.ThLog;
import ad.admob.AdmobImpressionReporter;
import app.adprovider.ProviderString;
import ad.provider.BannerAdProvider;
import g.r.a.r.revenue.IlrdController;

public class AdmobBannerAdProvider extends BannerAdProvider {
    public static final ThLog logger = new ThLog("AdmobBannerAdProvider");

    public final String adUnitId;
    public AdListener adListener;
    /**
     * Read once at construction. It decides whether revenue is reported from paid events or from
     * impressions, so a later change to the global setting does not affect this provider.
     */
    public final boolean paidEventEnabled;


    public AdView adView;
    /**
     * Starts as the size given to the constructor, and loadAd may replace it with an adaptive
     * size. The impression and paid-event handlers read it to tell MREC from banner.
     */
    public AdSize adSize;

    public AdmobBannerAdProvider(Context context, ProviderString entity, String adUnitId, AdSize size) {
        super(context, entity);
        this.adUnitId = adUnitId;
        this.adSize = size;
        this.paidEventEnabled = AdAnalytics.isPaidEventEnabled();
    }

    @Override
    public void destroy(Context context) {
        // Tears down the view and marks the provider destroyed, so any later loadAd() call only logs
        // a warning and returns.
        final BaseAdView adView = this.adView;
        if (adView != null) {
            try {
                adView.destroy();
            } catch (Exception e) {
                logger.warn("destroy AdView throw exception", e);
            }
            this.adView = null;
        }
        adListener = null;

        destroyed = true;
        this.callback = null;
        timedOut = false;
    }

    @Override
    public void loadAd(Context context) {
        if (destroyed) {
            logger.warn("Provider is destroyed, loadAd:" + adVendorConfig, null);
            return;
        }
        // A reload destroys the previous view before building a fresh one, so each load gets its
        // own AdView.
        if (adView != null) {
            try {
                adView.destroy();
            } catch (Exception e) {
                logger.warn("destroy AdView throw exception", e);
            }
        }
        adView = new AdView(context);
        adView.setAdUnitId(adUnitId);

        // The adaptive option comes from the vendor config data and defaults to off, which keeps
        // the fixed size given to the constructor.
        boolean adaptiveBanner = adVendorConfig.configData.getBoolean("AdaptiveBanner", false);
        if (adaptiveBanner) {
            // containerWidth is used as a width in pixels. When it is zero or less, the activity's
            // display width is used instead.
            int adWidth = containerWidth;
            if (adWidth <= 0) {
                if (context instanceof Activity) {
                    Display display = ((Activity) context).getWindowManager()
                            .getDefaultDisplay();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    display.getMetrics(displayMetrics);
                    adWidth = displayMetrics.widthPixels;
                }
            }
            AdSize adaptiveAdSize = null;
            if (adWidth > 0) {
                // Adaptive sizes take a width in dp, so pixels are divided by the screen density:
                // 1080 px at density 3.0 gives 360 dp.
                adaptiveAdSize =
                        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (adWidth / context.getResources().getDisplayMetrics().density));
            }
            // If no width could be found (a non-activity context and no container width), the
            // earlier size is kept.
            if(adaptiveAdSize != null) {
                adSize = adaptiveAdSize;
            }
        }
        adView.setAdSize(adSize);
        if(adaptiveBanner) {
            // A backgroundColor of -1 or 0 selects white; any other value is used directly as the
            // background color.
            if (backgroundColor == -1 || backgroundColor == 0) {
                adView.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                adView.setBackgroundColor(backgroundColor);
            }
        }

        // A new listener instance is made for each load; destroy clears this field.
        adListener = new AdmobBannerAdListener();
        adView.setAdListener(adListener);

        if (paidEventEnabled) {
            adView.setOnPaidEventListener(new BannerPaidEventListener(this));
        }

        try {
            // onRequest is reported before the request is issued. A throw from either call is
            // caught and reported to the listener as an error message instead of propagating.
            listener.onRequest();
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            logger.error(null, e);
            final String message = "Exception throws when loadAd. Msg: " + e.getMessage();
            listener.onError(message);
        }
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public View createView(Context context) {
        // Returns the AdView built by the last loadAd; it is null before any load and after
        // destroy.
        return adView;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    private class AdmobBannerAdListener extends AdListener {
        AdmobBannerAdListener() {
        }

        @Override
        public void onAdLoaded() {
            logger.debug("onAdLoaded");
            listener.onLoaded();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError e) {
            logger
                    .debug("==> onAdFailedToLoad "
                            + (String.valueOf(adVendorConfig) + "ErrorCode: "
                             + e.getCode() + ", Message: "
                            + e.getMessage()));
            final String errorMessage = e.getMessage();
            listener.onError(errorMessage);
        }

        @Override
        public void onAdOpened() {
            logger.debug("onAdOpened");
            // Opening the ad is reported to the listener as a click.
            listener.onClick();
        }

        @Override
        public void onAdImpression() {
            logger.debug("onAdImpression");
            listener.onImpression();

            IlrdController.AdFormat adFormat = IlrdController.AdFormat.BANNER;
            // A 300 by 250 size is reported as MREC and any other size as a banner;
            // BannerPaidEventListener uses the same test.
            if (adSize.getWidth() == 300
                    && adSize.getHeight() == 250) {
                adFormat = IlrdController.AdFormat.MREC;
            }
            // When paid events are on, BannerPaidEventListener reports the revenue instead. Here a
            // zero-revenue record is sent so the impression is still counted.
            if (!paidEventEnabled) {
                AdmobImpressionReporter.reportPaidEvent(adFormat, adUnitId, null, adView == null ? null : adView.getResponseInfo(), AdmobBannerAdProvider.this.getScene());
            }
            // The analytics impression is tracked in both modes.
            AdAnalytics.trackAdImpression(adFormat, adUnitId);
        }
    }
}
