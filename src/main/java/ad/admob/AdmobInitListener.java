/*
 * Completion callback for MobileAds.initialize. It ignores the per-adapter status and marks the
 * owning AdmobAdProviderFactory initialized, which lets newAdProvider start building providers.
 */
package ad.admob;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdmobInitListener implements OnInitializationCompleteListener {

    public final AdmobAdProviderFactory factory;

    public AdmobInitListener(AdmobAdProviderFactory factory) {
        this.factory = factory;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        AdmobAdProviderFactory.LOG.debug("Admob inited callback");
        factory.initialized = true;
    }

}
