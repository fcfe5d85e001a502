/*
 * Ad provider factory registered under the name "Think" that maps a provider sub-key to a
 * provider. "Native" and "AppWall" give their matching providers; any other key gives null.
 * buildAdProvider ignores the provider info and delegates with no ad unit id or size.
 * initVendorSdk reports success without doing any setup.
 */
package app.ads.task;

import android.content.Context;

import ad.core.AdProviderFactory;
import g.r.a.r.adconfig.SizePair;
import app.adprovider.AdProviderInfo;
import app.adprovider.ProviderString;
import ad.provider.AdProvider;
import ad.promotion.provider.ThinkAppWallAdProvider;
import ad.promotion.provider.ThinkNativeAdProvider;

public class ThinkAdProvider extends AdProviderFactory {

    public ThinkAdProvider() {
        super("Think");
    }

    @Override
    public AdProvider buildAdProvider(Context context, AdProviderInfo info, ProviderString providerString) {
        return newAdProvider(context, providerString, null, null);
    }

    @Override
    public AdProvider newAdProvider(Context context, ProviderString providerString, String adUnitId, SizePair sizePair) {
        AdProvider adProvider;
        // A switch on a String throws NullPointerException if providerSubKey is null.
        switch (providerString.providerSubKey) {
            case "Native":
                adProvider = new ThinkNativeAdProvider(context, providerString);
                break;
            case "AppWall":
                adProvider = new ThinkAppWallAdProvider(context, providerString);
                break;
            default:
                adProvider = null;
        }
        return adProvider;
    }

    @Override
    public boolean initVendorSdk(Context context) {
        return true;
    }

}
