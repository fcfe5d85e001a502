package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandIn;

/** Stand-in for Google Mobile Ads SDK: a placeholder native ad with plain texts. */
public class NativeAd {
    private final ResponseInfo responseInfo = new ResponseInfo();
    private OnPaidEventListener onPaidEventListener;
    private boolean destroyed;

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    /**
     * Fixed text here; the real ad returns the served ad's headline.
     */
    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "Placeholder ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /** Called by NativeAdView when the ad is put on screen: reports the paid event. */
    void recordImpression() {
        if (!destroyed && onPaidEventListener != null) {
            onPaidEventListener.onPaidEvent(StandIn.placeholderValue());
        }
    }

    public void destroy() {
        destroyed = true;
        onPaidEventListener = null;
    }
}
