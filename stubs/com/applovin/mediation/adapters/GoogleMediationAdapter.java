package com.applovin.mediation.adapters;

import android.util.Log;

import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAdView;

import ad.admob.AdmobImpressionReporter;
import g.r.a.r.revenue.IlrdController;

/**
 * Stand-in for AppLovin's Google (AdMob) mediation adapter as this app builds it, reporting each
 * paid event of a Google ad served through MAX: only the members its native helpers in
 * mediation.google.paid use.
 */
public class GoogleMediationAdapter {
    public NativeAdView nativeAdView;

    public void log(String message) {
        Log.d("GoogleMediationAdapter", message);
    }

    public void reportILRD(IlrdController.AdFormat adFormat, String maxUnitId, String placementId,
                           AdValue adValue, ResponseInfo responseInfo) {
        AdmobImpressionReporter.sendImpressionRevenueReport("max", adFormat, maxUnitId, placementId, adValue, responseInfo, null);
    }

    /** A native ad request of the adapter: the adapter, the MAX ad unit and the Google placement. */
    public static class NativeAdListener {
        public GoogleMediationAdapter this$0;
        public String maxUnitId;
        public String placementId;
    }

    /** A native ad view request of the adapter, with the MAX listener its view is reported to. */
    public static class NativeAdViewListener {
        public GoogleMediationAdapter this$0;
        public String maxUnitId;
        public String placementId;
        public MaxAdViewAdapterListener listener;
    }
}
