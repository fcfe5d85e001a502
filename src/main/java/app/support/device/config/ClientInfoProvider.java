package app.support.device.config;

import android.content.Context;

import app.billing.GoogleIdHelper;

/**
 * The device's advertising id, sent with the push registration.
 */
public class ClientInfoProvider {
    private static final ClientInfoProvider INSTANCE = new ClientInfoProvider();

    public static ClientInfoProvider getInstance() {
        return INSTANCE;
    }

    public String getInfo(Context context) {
        String id = GoogleIdHelper.getInstance().queryAdvertisingId(context);
        // Returns an empty string, never null, when no advertising id is available.
        return id == null ? "" : id;
    }
}
