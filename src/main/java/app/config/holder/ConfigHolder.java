/*
 * Holds no state; the constructor accepts an AdProviderInfo and keeps nothing.
 */
package app.config.holder;

import app.adprovider.AdProviderInfo;

public class ConfigHolder {

    public ConfigHolder(AdProviderInfo info) {
    }
}
