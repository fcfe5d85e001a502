/*
 * Loads an AppLovin interstitial through the SDK's ad service, then shows the stored ad in a
 * dialog. loadAd makes a zone request or a size request, depending on whether an ad unit id is
 * set, and keeps the received ad in loadedAd. showAd builds a fresh dialog with display and click
 * listeners and renders that stored ad, so it depends on an earlier load having filled loadedAd.
 * Every event that reaches the inherited listener is posted through a Handler.
 */
package app.ads.applovin.legacy;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import app.support.ThLog;
import app.adprovider.ProviderString;
import ad.provider.InterstitialAdProvider;

public class ApplovinInterstitialProvider extends InterstitialAdProvider {

    public static final ThLog logger = new ThLog("ApplovinInterstitialAdProvider");
    public String adUnitId;
    /**
     * Set only in adReceived; showAd renders whatever this holds, and destroy clears it.
     */
    public AppLovinAd loadedAd;
    public AppLovinAdLoadListener loadListener;
    public AppLovinAdDisplayListener displayListener;
    public AppLovinAdClickListener clickListener;
    /**
     * A no-argument Handler posts to the Looper of the constructing thread, which must have one.
     */
    public Handler handler = new Handler();

    public ApplovinInterstitialProvider(Context context,
                                        ProviderString providerString,
                                        String adUnitId) {
        super(context, providerString);
        this.adUnitId = adUnitId;
    }

    @Override
    public void destroy(Context context) {
        if (loadedAd != null) {
            loadedAd = null;
        }

        // Nulling these fields only drops this provider's references; listener objects already
        // handed to the SDK keep their own references.
        loadListener = null;
        displayListener = null;
        clickListener = null;
    }

    @Override
    @MainThread
    public void loadAd(final Context context) {
        logger.debug("loadAd, provider entity: " + adVendorConfig
                + ", ad unit id:" + adUnitId);
        loadListener = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                // Stored before onLoaded is posted, so loadedAd is already set when the listener
                // hears of the load.
                loadedAd = ad;
                logger.debug("==> onAdReceive");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoaded();
                    }
                });
            }

            @Override
            public void failedToReceiveAd(final int errorCode) {
                logger.error("==> onAdFail, errorCode: " + errorCode, null);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError("Error code: " + errorCode);
                    }
                });
            }
        };

        listener.onRequest();
        // A null or empty adUnitId requests any interstitial-sized ad; otherwise the request is
        // tied to that zone id.
        if (TextUtils.isEmpty(adUnitId)) {
            AppLovinSdk.getInstance(context).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, loadListener);
        } else {
            AppLovinSdk.getInstance(context).getAdService().loadNextAdForZoneId(adUnitId, loadListener);
        }
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    @MainThread
    public void showAd(Context context) {

        logger.debug("showAd, provider entity: " + adVendorConfig
                + ", ad unit id:" + adUnitId);
        // Each show creates a new dialog and new listeners, replacing the listener fields set by
        // the previous show.
        AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create(
                AppLovinSdk.getInstance(context), context);

        displayListener = new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd ad) {
                // Presentation is only logged; from the dialog, the inherited listener hears only
                // about closes and clicks.
                logger.debug("==> onAdPresent");
            }

            @Override
            public void adHidden(AppLovinAd ad) {
                logger.debug("==> onAdDismissed");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClosed();
                    }
                });
            }
        };
        adDialog.setAdDisplayListener(displayListener);

        clickListener = new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd ad) {
                logger.debug("==> onAdClicked");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClick();
                    }
                });
            }
        };
        adDialog.setAdClickListener(clickListener);
        adDialog.showAndRender(loadedAd);
        // Counted once rendering is requested, whether or not the dialog actually displays.
        trackShow();
    }

    @Override
    public long getTimeoutPeriod() {
        // 1,800,000 ms is 30 minutes.
        return 1800000L;
    }

}
