/*
 * Forwards the paid events of a rewarded interstitial ad from the Google Mobile Ads SDK to the
 * enclosing adapter's reportILRD, using the REWARD_INTERSTITIAL format. The adapter callback,
 * response parameters, placement id and ad are captured once. The ad unit id and the ad's response
 * info are read again for each event.
 */
package mediation.google.paid;

import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.adapters.GoogleMediationAdapter$3;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import g.r.a.r.revenue.IlrdController;

public final class RewardedInterstitialPaidListener implements OnPaidEventListener {
    public final GoogleMediationAdapter$3 adapter;

    public final MaxAdapterResponseParameters parameters;

    public final String placementId;

    public final RewardedInterstitialAd ad;

    @Override
    public final void onPaidEvent(AdValue value) {
        adapter.this$0.reportILRD(IlrdController.AdFormat.REWARD_INTERSTITIAL, parameters.getAdUnitId(), placementId, value, ad.getResponseInfo());
    }

    public RewardedInterstitialPaidListener(GoogleMediationAdapter$3 adapter, MaxAdapterResponseParameters parameters, String placementId, RewardedInterstitialAd ad) {
        this.adapter = adapter;
        this.parameters = parameters;
        this.placementId = placementId;
        this.ad = ad;
    }
}
