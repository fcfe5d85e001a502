/*
 * Banner-provider callback bound to a container presenter and a context; the class itself declares
 * only these two fields and its constructor.
 */
package ads.presenter;

import ad.provider.BannerAdProvider;

import android.content.Context;

public final class ProviderListenerImpl implements BannerAdProvider.BannerCallback {
    public final ContainerAdPresenter presenter;
    public final Context context;

    public ProviderListenerImpl(
            ContainerAdPresenter presenter,
            Context context) {
        this.presenter = presenter;
        this.context = context;
    }
}
