/*
 * Registers an ad provider factory under the name "Fyber". It never creates a provider, and its
 * vendor SDK setup only reports success.
 */
package g.r.a.r.fyber;

import android.content.Context;

import ad.core.AdProviderFactory;
import g.r.a.r.adconfig.SizePair;
import app.adprovider.ProviderString;
import ad.provider.AdProvider;

public class FyberAdapter extends AdProviderFactory {
    public FyberAdapter() {
        super("Fyber");
    }

    @Override
    public AdProvider newAdProvider(Context context, ProviderString providerString, String adUnitId, SizePair sizeRequirement) {
        // Every sub key falls to the default branch, so callers always get null and must handle a
        // missing provider.
        String adTypeString = providerString.providerSubKey;
        // No Fyber ad types are supported in this build
        switch (adTypeString) {
            default:
                return null;
        }
    }

    @Override
    public boolean initVendorSdk(final Context context) {
        return true;
    }

}
