/*
 * Follows the same revenue path as for plain native ads, but driven by a native ad-view listener.
 * Each paid event goes to that listener's adapter as a NATIVE event with its unit id, placement
 * id, the paid value and the ad's response info.
 */
package mediation.google.paid;

import com.applovin.mediation.adapters.GoogleMediationAdapter;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;

import g.r.a.r.revenue.IlrdController;

import java.util.Objects;

public final class NativeAdViewPaidListener implements OnPaidEventListener {
    public final GoogleMediationAdapter.NativeAdViewListener listener;

    public final NativeAd nativeAd;

    @Override
    public final void onPaidEvent(AdValue adValue) {
        // Throws a NullPointerException right away if no listener was given.
        Objects.requireNonNull(listener);

        ResponseInfo responseInfo = this.nativeAd.getResponseInfo();
        listener.this$0.reportILRD(IlrdController.AdFormat.NATIVE, listener.maxUnitId, listener.placementId, adValue, responseInfo);
    }

    public NativeAdViewPaidListener(GoogleMediationAdapter.NativeAdViewListener nativeAdViewListener, NativeAd nativeAd) {
        this.listener = nativeAdViewListener;
        this.nativeAd = nativeAd;
    }
}
