/*
 * Serves Facebook native ads in one of two SDK forms. requestAd creates either a NativeBannerAd or
 * a NativeAd depending on the provider config flag, then loads it with a listener that forwards
 * events to the inherited NativeAdEventHandler and reports impressions to IlrdController. Once the
 * ad has loaded, fetchNativeAdData copies its text fields into a NativeAdData. createAdView wraps
 * the caller's AdViews in a NativeAdLayout, fills in the media view, the AdChoices view and the
 * icon, and registers the views with the SDK for clicks and impressions. destroy unregisters and
 * destroys the SDK ad, then leaves the remaining cleanup to the base class.
 */
package app.ads.facebook2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.welvelix.common.ad.R;
import com.welvelix.common.ad.facebook.AspectRatioFacebookMediaView;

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

public class FacebookNativeAdProvider extends NativeAdProvider {
    public static final ThLog LOG = new ThLog("FacebookNativeAdProvider");

    public String placementId;

    /**
     * Holds either a NativeAd or a NativeBannerAd, and the methods below branch on its concrete
     * type.
     */
    public NativeAdBase nativeAd;

    /**
     * The listener attached by the latest requestAd; destroy clears it.
     */
    public NativeAdListener nativeAdListener;

    public FacebookNativeAdProvider(Context context, ProviderString vendorConfig, String unit) {
        super(context, vendorConfig);
        this.placementId = unit;
    }

    @Override
    public String getAdUnitId() { return placementId; }

    @Override
    public boolean hasCoverImage() {
        return false;
    }

    @Override
    public String getCoverImageUrl() {
        return null;
    }

    @Override
    public NativeAdData fetchNativeAdData() {
        // Returns null before requestAd has run or after destroy.
        if (nativeAd == null) {
            return null;
        }

        NativeAdData nativeAdData = new NativeAdData();

        // NativeAd prefers the body text and falls back to the social context, while
        // NativeBannerAd does the reverse.
        if (nativeAd instanceof NativeAd) {
            NativeAd ad = (NativeAd) nativeAd;
            nativeAdData.title = ad.getAdvertiserName();
            nativeAdData.shortDescription = ad.getAdBodyText();
            if (TextUtils.isEmpty(nativeAdData.shortDescription)) {
                nativeAdData.shortDescription = ad.getAdSocialContext();
            }
            nativeAdData.callToActionText = ad.getAdCallToAction();
            nativeAdData.adFlagClickUrl = ad.getAdChoicesLinkUrl();
        } else if (nativeAd instanceof NativeBannerAd){
            NativeBannerAd ad = (NativeBannerAd) nativeAd;
            nativeAdData.title = ad.getAdvertiserName();
            nativeAdData.shortDescription = ad.getAdSocialContext();
            if (TextUtils.isEmpty(nativeAdData.shortDescription)) {
                nativeAdData.shortDescription = ad.getAdBodyText();
            }
            nativeAdData.callToActionText = ad.getAdCallToAction();
            nativeAdData.adFlagClickUrl = ad.getAdChoicesLinkUrl();
        }

        // The media view and the bundled AdChoices icon are always used
        nativeAdData.hasMediaView = true;
        nativeAdData.adChoiceEnabled = true;
        nativeAdData.adChoiceIconResId = R.drawable.ic_adchoice;
        // A fixed AdChoices page is used when the SDK supplies no link, so adFlagClickUrl is never
        // left empty.
        if (TextUtils.isEmpty(nativeAdData.adFlagClickUrl)) {
            nativeAdData.adFlagClickUrl = "https://m.facebook.com/ads/ad_choices";
        }

        return nativeAdData;
    }

    @Override
    public View createAdView(Context context, AdViews adViews) {
        if (adViews == null) {
            LOG.debug("views is null");
            return null;
        }

        // An attempt to show before loading is recorded as an ad_provider_error event and yields
        // no view.
        if (!isLoaded) {
            LOG.debug("Not loaded, cancel registerViewForInteraction");
            trackEvent("ad_provider_error", "[Core]Show while not Fetched");
            return null;
        }

        if (nativeAd == null) {
            trackEvent("ad_provider_error", "[Core]Show while mNativeAd is null");
            return null;
        }

        // An invalidated ad returns null without any tracking event, so the caller has to request
        // a new ad.
        if (nativeAd.isAdInvalidated()) {
            LOG.debug("Ad is invalided");
            return null;
        }

        // Any earlier registration is removed first, so the ad can be bound to this new set of
        // views.
        nativeAd.unregisterView();

        // The button views are copied into a mutable list that is passed as the clickable views on
        // registration.
        List<View> clickableViews = new ArrayList<>(Arrays.asList(adViews.buttonViews));

        // rootGroup is placed inside a NativeAdLayout, and this container is also handed to the
        // AdOptionsView below.
        NativeAdLayout adContainer = new NativeAdLayout(context);
        adContainer.addView(adViews.rootGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // contentGroup fill in the width, and height to the right ratio
        AspectRatioFacebookMediaView mediaView = null;
        if (adViews.contentGroup != null) {

            // The content area is cleared and given a new media view that fills its width.
            adViews.contentGroup.removeAllViews();
            mediaView = new AspectRatioFacebookMediaView(this.context);
            mediaView.setGravity(Gravity.CENTER);
            // With center-crop covers the media view is set to a 16:9 ratio, so a 320-wide view
            // would get a height of 180.
            if (isCenterCropCover) {
                mediaView.widthRatio = 16;
                mediaView.heightRatio = 9;
            }
            adViews.contentGroup.addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (adViews.bottomGroup != null) {
            // The AdChoices control is shown as a single icon in bottomGroup, which is made
            // visible in case it was hidden.
            AdOptionsView adOptionsView = new AdOptionsView(this.context, nativeAd, adContainer);
            adOptionsView.setSingleIcon(true);
            adViews.bottomGroup.setVisibility(View.VISIBLE);
            adViews.bottomGroup.removeAllViews();
            adViews.bottomGroup.addView(adOptionsView);
        }

        MediaView iconView = null;
        final NativeAd.Image adIcon;
        // An icon view is created only when both adGroup and an ad icon exist; without an icon,
        // adGroup is hidden, and without adGroup the icon view stays null.
        if (adViews.adGroup != null) {
            adIcon = nativeAd.getAdIcon();
            if (adIcon != null) {
                iconView = new MediaView(this.context);
                adViews.adGroup.removeAllViews();
                adViews.adGroup.addView(iconView);
            } else {
                adViews.adGroup.setVisibility(View.GONE);
            }
        }

        // NativeAd registers both the media view and the icon view. NativeBannerAd takes only one
        // image view, so it gets the media view when contentGroup exists and the icon view
        // otherwise.
        if (nativeAd instanceof NativeAd) {
            NativeAd ad = (NativeAd) nativeAd;
            ad.registerViewForInteraction(adViews.rootGroup, mediaView, iconView, clickableViews);
        } else {
            NativeBannerAd ad = (NativeBannerAd) nativeAd;
            if (mediaView == null) {
                ad.registerViewForInteraction(adViews.rootGroup, iconView, clickableViews);
            } else {
                ad.registerViewForInteraction(adViews.rootGroup, mediaView, clickableViews);
            }
        }

        // The show is tracked only after registration succeeds; every early return above skips it.
        trackShow();

        return adContainer;
    }

    @Override
    public long getTimeoutPeriod() {
        // 3,600,000 ms, which is one hour.
        return 3600000L;
    }

    @Override
    public void destroy(Context context) {
        // Views are unregistered only for a loaded ad, but the SDK ad is destroyed in either case.
        if (!isLoaded) {
            LOG.debug("Not fetched, cancel unregisterViewForInteraction");
        } else if (nativeAd != null) {
            nativeAd.unregisterView();
        }

        if (nativeAd != null) {
            nativeAd.destroy();
        }

        nativeAd = null;
        nativeAdListener = null;

        // The base class cleanup runs last, after the SDK references have been released.
        super.destroy(context);
    }

    @Override
    public void requestAd() {
        // The flag defaults to false, so the full NativeAd is used unless the config enables the
        // banner variant.
        if (adVendorConfig.configData.getBoolean("EnableFacebookNativeBanner", false)) {
            nativeAd = new NativeBannerAd(context, placementId);
        } else {
            nativeAd = new NativeAd(context, placementId);
        }
        nativeAdListener = new NativeAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                LOG.verbose("==> onAdClicked");
                ((NativeAdEventHandler) adListener).onAdClicked();
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                LOG.debug("==> onMediaDownloaded");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LOG.verbose("==> onLoggingImpression");
                ((NativeAdEventHandler) adListener).onAdImpression();

                IlrdController controller = IlrdController.getInstance();
                IlrdController.ImpressionData data = new IlrdController.ImpressionData();
                data.networkName = "facebook";
                data.adUnitFormat = IlrdController.AdFormat.NATIVE.toDisplayName();
                data.adUnitId = placementId;
                data.adUnitName = scene;
                data.scene = getScene();
                if (TextUtils.isEmpty(data.country)) {
                    data.country = DeviceUtils.getCountryCode(AdAnalytics.appContext);
                }
                if (TextUtils.isEmpty(data.currency)) {
                    data.currency = "";
                }
                controller.sendImpressionEvent(data);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                String errorMessage = adError.getErrorMessage();
                LOG.error("==> onError, " + errorMessage, null);
                // This particular SDK message gets an extra log line that points to the
                // EnableFacebookNativeBanner flag, because the NativeBannerAd form does not need a
                // MediaView.
                if ("MediaView is missing.".equals(errorMessage)) {
                    LOG.error("If the NativeAdPlacement doesn't contain MediaView, you must add" +
                            " " + "EnableFacebookNativeBanner" + " to the " +
                            "provider config", null);
                }
                ((NativeAdEventHandler) adListener).onAdFailed(errorMessage);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Guards against stale callbacks: if destroy cleared nativeAd, or a later
                // requestAd replaced it, the load is reported as failed rather than loaded.
                if (nativeAd == null || nativeAd != ad) {
                    ((NativeAdEventHandler) adListener).onAdFailed("AD is null after ad loaded");
                    return;
                }

                LOG.debug("==> onAdLoaded");
                ((NativeAdEventHandler) adListener).onAdLoaded();
            }
        };

        ((NativeAdEventHandler)adListener).onAdRequestStart();
        // onAdRequestStart has already been signalled before the SDK starts loading.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build());
    }
}
