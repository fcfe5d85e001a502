/*
 * Exposes one static PrefsStore named "license_config" for license configuration.
 */
package app.config;

import app.support.PrefsStore;

public class LicenseConfig {

    /**
     * license config
     */
    public static final PrefsStore licenseConfig = new PrefsStore("license_config");

}
