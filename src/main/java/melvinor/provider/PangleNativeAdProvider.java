/*
 * Adapts a TTAdSdk feed ad to NativeAdProvider. requestAd asks for one ad and reports the request
 * start through adListener. It then reports either a failure, or a load after storing the first
 * returned ad in feedAd. fetchNativeAdData, getCoverImageUrl and createAdView all read feedAd, so
 * they depend on a finished load. createAdView registers the clickable views with the ad, sends an
 * impression event each time the ad reports a show, and calls trackShow.
 */
package melvinor.provider;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import app.support.ThLog;
import app.adprovider.AdViews;
import app.adprovider.ProviderString;
import ad.provider.NativeAdProvider;
import app.common.core.ads.provider.data.NativeAdData;
import g.r.a.r.revenue.IlrdController;
import app.fgservice.DeviceUtils;
import app.ext.data.analytics.AdAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PangleNativeAdProvider extends NativeAdProvider {

    public static final ThLog LOG = new ThLog("MelviNorNativeAdProvider");

    public TTAdNative nativeAdLoader;
    public final String codeId;
    /**
     * First ad of the latest successful load; null before any load and after destroy.
     */
    public TTFeedAd feedAd;

    public PangleNativeAdProvider(Context context, ProviderString adProviderEntity, String codeId) {
        super(context, adProviderEntity);
        this.codeId = codeId;
    }

    @Override
    public void destroy(Context context) {
        if (nativeAdLoader != null) {
            nativeAdLoader = null;
        }

        if (feedAd != null) {
            feedAd = null;
        }

        super.destroy(context);
    }

    @Override
    public boolean hasCoverImage() {
        return false;
    }

    /**
     * Only the first image is considered; a missing, empty or invalid list gives null.
     */
    @Override
    public String getCoverImageUrl() {
        if (feedAd == null) {
            return null;
        }

        if (feedAd.getImageList() != null && !feedAd.getImageList().isEmpty()) {
            TTImage image = feedAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                return image.getImageUrl();
            }
        }
        return null;
    }

    @Override
    public long getTimeoutPeriod() {
        // 45 × 60 × 1000 = 2,700,000 milliseconds, that is 45 minutes.
        return 45 * 60 * 1000;
    }

    @Override
    public String getAdUnitId() {
        return codeId ;
    }

    @Override
    public void requestAd() {
        // A destroyed provider returns after a warning, so adListener receives neither a start nor
        // a result.
        if (destroyed) {
            LOG.warn("Provider is destroyed, loadAd: " + adVendorConfig, null);
            return;
        }

        AdSlot aDSlot = new AdSlot.Builder().setCodeId(codeId).setAdCount(1).build();
        nativeAdLoader = TTAdSdk.getAdManager().createAdNative(context);

        // Reported before loadFeedAd is called, so the start reaches adListener ahead of any
        // result callback.
        adListener.onAdRequestStart();

        nativeAdLoader.loadFeedAd(aDSlot, new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int code, String message) {
                // For example code 7 with message "m" becomes "Error Code: 7, Error Msg: m".
                String errorMsg = "Error Code: " + code + ", Error Msg: " + message;
                LOG.error("Failed to load ads, " + errorMsg, null);
                adListener.onAdFailed(errorMsg);
            }

 // 广告加载回调
            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                LOG.debug("onNativeExpressAdLoad");
                // A null or empty list fails with "list is null". Otherwise only the first ad is
                // kept, and a null first entry fails too.
                if (ads == null || ads.size() == 0) {
                    LOG.error("ad is null", null);
                    adListener.onAdFailed("list is null");
                } else {
                    feedAd = ads.get(0);

                    if (feedAd == null) {
                        adListener.onAdFailed("ad.getBannerView() is null");
                        return;
                    }

                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public NativeAdData fetchNativeAdData() {
        // Copies title, description, icon URL and button text; a missing icon yields a null
        // iconUrl.
        NativeAdData nativeAdData = new NativeAdData();

        nativeAdData.title = feedAd.getTitle();
        nativeAdData.description = feedAd.getDescription();


        if (feedAd.getIcon() == null) {
            nativeAdData.iconUrl = null;
        } else {
            nativeAdData.iconUrl = feedAd.getIcon().getImageUrl();
        }

        nativeAdData.callToActionText = feedAd.getButtonText();
        return nativeAdData;
    }

    @Override
    public View createAdView(Context context, AdViews adViews) {
        // Without a load nothing is registered and null is returned, so callers must handle a null
        // view.
        if (!isLoaded) {
            LOG.debug("Not fetched, cancel registerViewForInteraction");
            return null;
        }

        if (feedAd == null) {
            return null;
        }

        // Copied into an ArrayList because the Arrays.asList view has a fixed size and add would
        // throw UnsupportedOperationException.
        List<View> clickableView = new ArrayList<>(Arrays.asList(adViews.buttonViews));

        if (adViews.contentGroup != null) {
            ImageView coverImageView = createCoverImage(adViews.contentGroup);
            if (coverImageView != null) {
                clickableView.add(coverImageView);
            }
        }

        // The same list serves as both the clickable and the creative views, with rootGroup as the
        // container.
        feedAd.registerViewForInteraction(adViews.rootGroup, clickableView, clickableView, new TTNativeAd.AdInteractionListener() {
 // 广告点击
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    LOG.debug("onAdClicked");
                }
            }

 // 广告点击创意区域
            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    LOG.debug("onAdCreativeClick");
                }
            }

 // 广告显示
            @Override
            public void onAdShow(TTNativeAd ad) {
                if (ad != null) {
                    LOG.debug("onAdShow");

                    // A fresh ImpressionData is filled on every show; country and currency get
                    // defaults only when still empty.
                    IlrdController ilrdController = IlrdController.getInstance();
                    IlrdController.ImpressionData data = new IlrdController.ImpressionData();
                    data.networkName = "pangle";
                    data.adUnitFormat = IlrdController.AdFormat.NATIVE.toDisplayName();
                    data.adUnitId = codeId;
                    data.adUnitName = scene;
                    data.scene = getScene();
                    if (TextUtils.isEmpty(data.country)) {
                        data.country = DeviceUtils.getCountryCode(AdAnalytics.appContext);
                    }
                    if (TextUtils.isEmpty(data.currency)) {
                        data.currency = "USD";
                    }
                    ilrdController.sendImpressionEvent(data);
                }
            }
        });

        // trackShow runs once per createAdView, separately from the SDK's own onAdShow callback.
        trackShow();
        return adViews.rootGroup;
    }
}
