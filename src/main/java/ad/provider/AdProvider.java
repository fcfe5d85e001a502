package ad.provider;

import android.content.Context;

import app.adprovider.ProviderString;
import common.config.ConfigSection;

/**
 * Common contract of an ad provider.
 */
public interface AdProvider {
    void destroy(Context context);

    ProviderString getAdConfig();

    boolean isExpired();

    String getName();

    /** Sets the default scene name. */
    void setScene(String name);

    /** Sets the config that may override the scene name. */
    void setSceneConfig(ConfigSection sceneAdConfig);

    void loadAd(Context context);
}
