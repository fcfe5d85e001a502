/*
 * Reports each paid event of a Google rewarded ad to the enclosing adapter as REWARDED revenue.
 * The adapter callback, response parameters, placement id and ad are fixed at construction. Every
 * event adds the paid value and the response info current at that moment.
 */
package mediation.google.paid;

import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.GoogleMediationAdapter$4;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardedAd;

import g.r.a.r.revenue.IlrdController;

public final class RewardedPaidListener implements OnPaidEventListener {
    public final GoogleMediationAdapter$4 adapter;
    public final MaxAdapterResponseParameters parameters;

    public final String placementId;

    public final RewardedAd ad;

    @Override
    public final void onPaidEvent(AdValue value) {
        adapter.this$0.reportILRD(IlrdController.AdFormat.REWARDED, parameters.getAdUnitId(), placementId, value, ad.getResponseInfo());
    }
    public RewardedPaidListener(GoogleMediationAdapter$4 adapter, MaxAdapterResponseParameters parameters, String placementId, RewardedAd ad) {
        this.adapter = adapter;
        this.parameters = parameters;
        this.placementId = placementId;
        this.ad = ad;
    }
}
