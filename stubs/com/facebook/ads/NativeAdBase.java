package com.facebook.ads;

import android.content.Context;

/** Stand-in for Facebook Audience Network: a placeholder native ad with plain texts. */
public abstract class NativeAdBase extends StandInAd {
    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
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
