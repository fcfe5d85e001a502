package common.ads.mediation;

import android.content.Context;

import ad.core.AdProviderFactory;
import ad.provider.AdProvider;
import app.adprovider.ProviderString;
import app.support.ThLog;
import g.r.a.r.adconfig.SizePair;

/**
 * The factory of the "Mediation" vendor. No mediation network is linked into this build, so it
 * builds no providers.
 */
public class MediationAdProviderFactory extends AdProviderFactory {
    private static final ThLog LOG = ThLog.forClass(MediationAdProviderFactory.class);

    public MediationAdProviderFactory() {
        super("Mediation");
    }

    @Override
    public boolean initVendorSdk(Context context) {
        // Reports success even though no vendor SDK is set up, so initialisation of this factory
        // never fails.
        return true;
    }

    @Override
    public AdProvider newAdProvider(Context context, ProviderString adProvider, String adUnitId, SizePair adSize) {
        // Always returns null, so callers must handle getting no provider for this vendor. The log
        // names the provider that was asked for.
        LOG.error("No mediation network. Cancel create ad provider. adProvider: " + adProvider, null);
        return null;
    }
}
