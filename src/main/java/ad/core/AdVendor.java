/*
 * Contract for an ad network integration: initialize it with a context, report whether it is
 * initialized, and create an AdProvider for a placement and provider entry.
 */
package ad.core;

import android.content.Context;

import app.adprovider.AdProviderInfo;
import app.adprovider.ProviderString;
import ad.provider.AdProvider;

public interface AdVendor
{
    void init(final Context context);
    
    boolean isInitialized();
    
    AdProvider createProvider(final Context context, final AdProviderInfo adProviderInfo, final ProviderString providerString);
    
    String getName();
    
}
