package com.facebook.ads;

import android.content.Context;

/** Stand-in for Facebook Audience Network: a placeholder native ad with plain texts. */
public abstract class NativeAdBase extends StandInAd {
    /** An image of the ad (the placeholder has none). */
    public static class Image {
    }

    protected NativeAdBase(Context context, String placementId) {
        super(context, placementId);
    }

    public String getAdvertiserName() {
        return "Ad";
    }

    public String getAdBodyText() {
        return "Placeholder ad";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getAdChoicesLinkUrl() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public void unregisterView() {
    }

    /** The ad is registered with its views: it logs its impression. */
    protected void registered() {
        AdListener listener = adListener;
        if (listener != null) {
            post(() -> listener.onLoggingImpression(this));
        }
    }
}
