/*
 * Connects the Tapjoy SDK to the ad provider factory. initVendorSdk reads the vendor init JSON,
 * takes its sdkKey and starts an asynchronous Tapjoy connect. isInitialized reports the connected
 * flag, and only the connect-success callback sets it. No ad providers are built: newAdProvider
 * logs an error and returns null.
 */
package app.ads.tapjoy;

import android.content.Context;
import android.text.TextUtils;

import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import ad.core.AdProviderFactory;
import ad.provider.AdProvider;
import app.adprovider.ProviderString;
import app.support.ThLog;
import g.r.a.r.adconfig.AdConfigManager;
import g.r.a.r.adconfig.SizePair;

import org.json.JSONObject;

public class TapjoyAdProviderFactory extends AdProviderFactory {

    public static final ThLog logger = new ThLog("TapjoyAdProviderFactory");
    public boolean connected = false;

    public TapjoyAdProviderFactory() {
        super("");
    }

    @Override
    public boolean initVendorSdk(Context context) {
        JSONObject sdkData = AdConfigManager.getInstance().getVendorInitData("");
        if (sdkData == null) {
            logger.error("Failed to get adVendorInitData. It's null", null);
            return false;
        }
        String appId = sdkData.optString("sdkKey");
        if (!TextUtils.isEmpty(appId)) {
            logger.debug("Get sdkKey from manifest. SdkKey: " + appId);

            // SDK debug output follows the app's log threshold and is on only when ThLog.minLevel
            // is 2 or lower.
            Tapjoy.setDebugEnabled(ThLog.minLevel <= 2);
            Tapjoy.connect(context, appId, null, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    logger.debug("Tapjoy init success");
                    connected = true;
                }
                @Override
                public void onConnectFailure() {
                    // A failed connect leaves connected false, so isInitialized keeps returning
                    // false.
                    logger.debug("Tapjoy init failed");
                }
            });
        }
        // Returns true whenever init data exists, even with an empty sdkKey or before the connect
        // finishes, so readiness must be read from isInitialized.
        return true;
    }

    @Override
    public boolean isInitialized() {
        return connected;
    }

    @Override
    public AdProvider newAdProvider(Context context, ProviderString adProviderEntity, String providerTag, SizePair adSize) {
        logger.error("Not implement yet. Cancel create ad provider. adProviderEntity: " +
                adProviderEntity.toString(), null);
        return null;
    }
}
