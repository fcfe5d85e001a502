/*
 * Builds the view that hands a loaded Google native ad to MAX as an ad-view ad, to be run once the
 * ad and its media view exist. It wraps a MAX template view inside a Google NativeAdView and maps
 * the template's icon, title, body and button onto the Google asset slots. It then stores the
 * result on the adapter and reports it through the listener's onAdViewAdLoaded.
 */
package mediation.google.paid;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.applovin.mediation.adapters.GoogleMediationAdapter;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Objects;

public final class NativeAdViewRunnable implements Runnable {
    public final GoogleMediationAdapter.NativeAdViewListener listener;

    public final MaxNativeAd maxNativeAd;

    public final Activity activity;

    public final String adUnitId;

    public final Context context;

    public final MediaView mediaView;

    public final NativeAd nativeAd;


    @Override
    public final void run() {
        Objects.requireNonNull(listener);

        int sdkVersion = AppLovinSdk.VERSION_CODE;

        // The MaxNativeAdView constructor to use depends on the installed MAX SDK version
        MaxNativeAdView maxNativeAdView;
        // Below 9140000 the template gets no ad unit id, so the default template is used. A code
        // of 10000000 falls to the last branch, which passes the unit id and the activity, while
        // 11010000 or above passes the context instead.
        if (sdkVersion < 9140000) {
            listener.this$0.log("Native ads with media views are only supported on MAX SDK version 9.14.0 and above. Default native template will be used.");
            maxNativeAdView = new MaxNativeAdView(maxNativeAd, activity);
        } else if (sdkVersion >= 11010000) {
            maxNativeAdView = new MaxNativeAdView(maxNativeAd, adUnitId, context);
        } else {
            maxNativeAdView = new MaxNativeAdView(maxNativeAd, adUnitId, activity);
        }

        // The new view is kept on the adapter, so each run replaces the view stored before.
        listener.this$0.nativeAdView = new NativeAdView(context);
        listener.this$0.nativeAdView.setIconView(maxNativeAdView.getIconContentView());
        listener.this$0.nativeAdView.setHeadlineView(maxNativeAdView.getTitleTextView());
        listener.this$0.nativeAdView.setBodyView(maxNativeAdView.getBodyTextView());
        listener.this$0.nativeAdView.setMediaView(mediaView);
        listener.this$0.nativeAdView.setCallToActionView(maxNativeAdView.getCallToActionButton());
        // Asset views are registered before setNativeAd, the order the Google SDK expects.
        listener.this$0.nativeAdView.setNativeAd(nativeAd);
        listener.this$0.nativeAdView.addView(maxNativeAdView);

        ResponseInfo responseInfo = nativeAd.getResponseInfo();
        // Stays null when the ad has no response info, which sends the load report down the plain
        // branch.
        String creativeId = null;
        if (responseInfo != null) {
            creativeId = responseInfo.getResponseId();
        }

        // The response id goes out as a creative_id extra only at 9150000 or above and only if it
        // is a valid string. Otherwise the view is reported without extras.
        if (sdkVersion >= 9150000 && AppLovinSdkUtils.isValidString(creativeId)) {
            Bundle bundle = new Bundle(1);
            bundle.putString("creative_id", creativeId);
            listener.listener.onAdViewAdLoaded(listener.this$0.nativeAdView, bundle);
        } else {
            listener.listener.onAdViewAdLoaded(listener.this$0.nativeAdView);
        }
    }

    public NativeAdViewRunnable(GoogleMediationAdapter.NativeAdViewListener nativeAdViewListener, MaxNativeAd maxNativeAd, Activity activity, String adUnitId, Context context, MediaView mediaView, NativeAd nativeAd) {
        this.listener = nativeAdViewListener;
        this.maxNativeAd = maxNativeAd;
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.context = context;
        this.mediaView = mediaView;
        this.nativeAd = nativeAd;
    }
}
