/*
 * Names app wall providers "AppWall" and creates one AppWallInfo listener, which takes its
 * request, load, error, impression and click handling and expiry from the timed provider.
 */
package ad.provider;

import android.content.Context;

import app.adprovider.ProviderString;
import app.ads.callback.AdBannerListener;
import app.ads.data.AdInfo;

/**
 * Provider for app wall ads.
 */
public abstract class AppWallAdProvider extends TimedAdProvider<AdBannerListener, AdInfo> {
    public AppWallInfo listener = new AppWallInfo();

    public AppWallAdProvider(Context context, ProviderString adVendorConfig) {
        super(context, adVendorConfig);
    }

    @Override
    public String getName() {
        return "AppWall";
    }

    public class AppWallInfo extends TimedListener implements AdInfo {
    }
}
