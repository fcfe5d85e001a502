package lib.ads.common.ad.provider;

import android.content.Context;
import android.view.ViewGroup;

import ad.provider.BaseAdProvider;
import app.adprovider.ProviderString;
import app.ads.callback.AdErrorListener;

/**
 * Provider of splash ads: it loads and shows its ad in the splash screen's container.
 */
public abstract class SplashAdProvider extends BaseAdProvider<AdErrorListener, Object> {
    /** The splash screen's container the ad is shown in. */
    public ViewGroup bannerContainer;

    public SplashAdProvider(Context context, ProviderString adVendorConfig) {
        super(context, adVendorConfig);
    }

    @Override
    public String getName() {
        return "Splash";
    }
}
