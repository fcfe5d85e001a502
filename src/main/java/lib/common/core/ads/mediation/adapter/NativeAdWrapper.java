/*
 * Native ad object that MoPub receives, forwarding click and impression events to MoPub's
 * listener.
 */
package lib.common.core.ads.mediation.adapter;

import com.mopub.nativeads.BaseNativeAd;
import com.welvelix.common.ad.mopub.customevent.MixNativeCustomEvent;

/**
 * The native ad a MoPub custom event hands to MoPub once its presenter has loaded; the custom event
 * reports the presenter's clicks and impressions through it.
 */
public class NativeAdWrapper extends BaseNativeAd {

    public NativeAdWrapper(MixNativeCustomEvent customEvent) {
    }

    public void onClick() {
        // Relays the click to the listener that MoPub registered on this ad.
        notifyAdClicked();
    }

    public void onImpression() {
        notifyAdImpressed();
    }
}
