/*
 * Contract for one ad vendor's factory: a name, a one-time init with a context and its state, and
 * creation of providers from provider info and string.
 */
package ad.core;

import android.content.Context;

import ad.provider.AdProvider;
import app.adprovider.AdProviderInfo;
import app.adprovider.ProviderString;

/**
 * A factory of one ad vendor's providers, as AdPresenterManager keeps them.
 */
public interface IAdProviderFactory {
    String getName();

    void init(Context context);

    boolean isInitialized();

    AdProvider createProvider(Context context, AdProviderInfo adProviderInfo, ProviderString providerString);
}
