package ad.core;

import android.content.Context;

import app.adprovider.AdProviderInfo;
import app.adprovider.ProviderString;
import ad.provider.AdProvider;

public interface AdVendor
{
    void init(final Context p0);
    
    boolean isInitialized();
    
    AdProvider createPresenter(final Context p0, final AdProviderInfo p1, final ProviderString p2);
    
    String getName();
    
}
