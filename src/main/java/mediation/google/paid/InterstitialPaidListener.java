/*
 * Bridges one interstitial ad's paid events from the Google Mobile Ads SDK into the enclosing
 * adapter's revenue reporting. The constructor captures the adapter callback, the response
 * parameters, the placement id and the ad. Each onPaidEvent passes those, the INTERSTITIAL format
 * and the ad's current response info to reportILRD.
 */
package mediation.google.paid;

import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.GoogleMediationAdapter$2;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import g.r.a.r.revenue.IlrdController;

public final class InterstitialPaidListener implements OnPaidEventListener {
    public final GoogleMediationAdapter$2 adapter;

    public final MaxAdapterResponseParameters parameters;

    public final String placementId;

    public final InterstitialAd ad;

    @Override
    public final void onPaidEvent(AdValue value) {
        // The unit id and response info are read on every event, not when the listener is built.
        adapter.this$0.reportILRD(IlrdController.AdFormat.INTERSTITIAL, parameters.getAdUnitId(), placementId, value, ad.getResponseInfo());
    }

    public InterstitialPaidListener(GoogleMediationAdapter$2 adapter, MaxAdapterResponseParameters parameters, String placementId, InterstitialAd ad) {
        this.adapter = adapter;
        this.parameters = parameters;
        this.placementId = placementId;
        this.ad = ad;
    }
}
