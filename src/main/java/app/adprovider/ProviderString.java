/*
 * Parses a provider string of the form key-subkey and keeps it together with its id and config
 * section.
 */
package app.adprovider;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import common.config.ConfigSection;
import app.support.ThLog;

public class ProviderString {


    public final String rawProvider;
    public final String providerId;
    public final ConfigSection configData;
    public String providerKey;
    public String providerSubKey;

    public static final ThLog logger = new ThLog(ThLog.decrypt(""));

    public ProviderString(String provider, String key, ConfigSection data) {
        this.providerId = key;
        this.rawProvider = provider;
        this.configData = data;
        // Example: "abc-banner" gives providerKey "abc" and providerSubKey "banner"; anything
        // after a second dash is dropped.
        String[] parts = provider.split("-");
        // Without a dash, the error is logged and both key fields stay null.
        if (parts.length <= 1) {
            logger.error("ProviderStr is in wrong format. Provider: " + provider, null);
            return;
        }
        this.providerKey = parts[0].trim();
        this.providerSubKey = parts[1].trim();
    }

    @NonNull
    @Override
    public String toString() {
        String temp = this.rawProvider;
        // The id is appended in brackets only when it differs from the raw string, for example
        // "abc-banner[k1]".
        if (!this.providerId.equals(this.rawProvider)) {
            temp = temp + "[" + providerId + "]";
        }
        if (!TextUtils.isEmpty(null)) {
            temp = temp + "{" + null + "}";
        }
        return temp;
    }
}
