package app.pangle;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import ad.core.AdProviderFactory;
import ad.provider.AdProvider;
import g.r.a.r.adconfig.AdConfigManager;
import g.r.a.r.adconfig.SizePair;
import app.adprovider.ProviderString;
import app.support.ThLog;
import melvinor.provider.MelviNorBannerAdProvider;
import melvinor.provider.MelviNorInterstitialVideoAdProvider;
import melvinor.provider.PangleNativeAdProvider;
import melvinor.provider.PangleRewardedVideoProvider;

import org.json.JSONObject;

/**
 * Builds Pangle ad providers by sub-key and starts TTAdSdk once the vendor config supplies an
 * appId.
 */
public class MelviNorAdProviderFactory extends AdProviderFactory {
    public static final ThLog logger = new ThLog("MelviNorAdProviderFactory");
    /**
     * volatile so a write from the init callback is visible to threads calling isInitialized.
     */
    public volatile boolean initialized = false;

    public MelviNorAdProviderFactory() {
        super("MelviNor");
    }

    /**
     * The sub-key match is exact and case-sensitive. An unknown sub-key yields null, so callers
     * must handle a missing provider.
     */
    @Override
    public AdProvider newAdProvider(Context context, ProviderString info, String adUnitId, SizePair size) {
        switch (info.providerSubKey) {
            case "InterstitialVideo":
                return new MelviNorInterstitialVideoAdProvider(context, info, adUnitId);
            case "Native":
                return new PangleNativeAdProvider(context, info, adUnitId);
            case "Banner":
                return new MelviNorBannerAdProvider(context, info, adUnitId, size);
            case "RewardedVideo":
                return new PangleRewardedVideoProvider(context, info, adUnitId);
        }
        return null;
    }

    /**
     * Returns true as soon as TTAdSdk.init is called, before its callback runs. isInitialized
     * becomes true only inside that callback.
     */
    @Override
    public boolean initVendorSdk(Context context) {
        AdConfigManager adConfigManager = AdConfigManager.getInstance();
        JSONObject adVendorInitData = adConfigManager.getVendorInitData("MelviNor");

        if (adVendorInitData == null) {
            logger.error("Failed to get adVendorInitData. It's null", null);
            return false;
        }

        boolean useTextureView = false;
        // TextureView is enabled only when the manifest requests WAKE_LOCK. Any lookup error
        // leaves it off instead of failing init.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;

            if (requestedPermissions != null && requestedPermissions.length > 0) {
                for (String permission : requestedPermissions) {
                    if (Manifest.permission.WAKE_LOCK.equalsIgnoreCase(permission)) {
                        useTextureView = true;
                        break;
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        if (!useTextureView) {
            logger.debug("For video ads to work in Pangle Ad TextureView, declare the android.permission.WAKE_LOCK permission in your AndroidManifest.");
        }

        // A missing or empty appId aborts init with false.
        String appId = adVendorInitData.optString("appId");


        if (TextUtils.isEmpty(appId)) {

            logger.error("appId is not set in adVendorInitData", null);
            return false;
        }

        logger.debug("Init TTAdSdk. AppId: " + appId);

        // SDK debug output is on only when the app log level is VERBOSE. supportMultiProcess is
        // false when the key is absent.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(useTextureView)
                .debug(ThLog.minLevel == Log.VERBOSE)
                .supportMultiProcess(adVendorInitData.optBoolean("supportMultiProcess"))
                .build(), new TTAdSdk.InitCallback() {
            @Override
            public void fail(int code, String msg) {
                logger.debug("Init fail. ErrorCode: " + code + ", ErrorMsg: " + msg);
                // Set on failure too, so isInitialized cannot tell a failed init from a successful
                // one.
                initialized = true;
            }

            @Override
            public void success() {
                logger.debug("Init success");
                initialized = true;
            }
        });

        return true;
    }

    @Override
    public boolean isInitialized() {
        return this.initialized;
    }
}
