/*
 * Turns AdMob paid-event and impression callbacks into one impression revenue record for
 * IlrdController. reportPaidEvent picks the mediation label from the ad format and forwards to
 * sendImpressionRevenueReport. That method converts the AdValue to a revenue figure, maps the
 * serving adapter class name to a short network label, fills an ImpressionData and sends it. When
 * a ResponseInfo is present, it also starts a new thread running an AdmobCredentialsRunnable built
 * from it. Both methods are static, and the logger is the only shared state.
 */
package ad.admob;

import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;

import app.ext.data.analytics.AdAnalytics;
import app.support.ThLog;
import g.r.a.r.revenue.IlrdController;
import app.fgservice.DeviceUtils;

public class AdmobImpressionReporter {
    public static final ThLog logger = new ThLog("AdmobImpressionReporter");

    /**
     * The provider listeners call this from paid events, with an AdValue, and from impressions
     * when paid events are off, with adValue null. The network placement id passed on is always
     * null.
     */
    public static void reportPaidEvent(IlrdController.AdFormat adFormat,
                                       String adUnitId,
                                       AdValue adValue,
                                       ResponseInfo responseInfo,
                                       String scene) {
        String mediation = "admob";
        // App-open ads are recorded with mediation "self"; every other format is recorded as
        // "admob".
        if (adFormat == IlrdController.AdFormat.APP_OPEN) {
            mediation = "self";
        }
        sendImpressionRevenueReport(mediation, adFormat, adUnitId, null, adValue, responseInfo, scene);
    }

    /**
     * Builds an impression revenue record and hands it to IlrdController.
     *
     * @param mediation          the mediation name recorded with the impression
     * @param adFormat           the format of the impression
     * @param adUnitId           the ad unit id
     * @param networkPlacementId the placement id at the serving network
     * @param adValue            the paid value of the impression, or null when there is none
     * @param responseInfo       the {@link ResponseInfo} object of the request that served the ad
     * @param scene              the scene the ad was shown in
     */
    public static void sendImpressionRevenueReport(String mediation,
                                                   IlrdController.AdFormat adFormat,
                                                   String adUnitId,
                                                   String networkPlacementId,
                                                   AdValue adValue,
                                                   ResponseInfo responseInfo,
                                                   String scene) {
        // These are the defaults kept when adValue is null: zero revenue, USD, report source
        // "self" and precision "unknown".
        double revenueInUsd = 0;
        String currencyCode = "USD";
        String reportFrom = "self";
        String formatDisplayName = adFormat.toDisplayName();
        String precision = "unknown";

        if (adValue != null) {
            // Micros become whole units: 1,250,000 micros gives 1.25. Multiplying by 1.0 first
            // makes this a double division, so the fraction is kept. The amount is in the
            // AdValue's currency code, which is stored next to it.
            revenueInUsd = adValue.getValueMicros() * 1.0 / 1000000;
            currencyCode = adValue.getCurrencyCode();

            int precisionType = adValue.getPrecisionType();
            // Any precision code other than 1, 2 or 3 leaves the label at "unknown".
            switch (precisionType) {
                case 1:
                    precision = "estimated";
                    break;
                case 2:
                    precision = "publisher_provided";
                    break;
                case 3:
                    precision = "precise";
                    break;
            }
            // Marks that the figures came from the SDK's paid-event callback rather than from the
            // defaults.
            reportFrom = "admob_pingback";
        }

        String networkName;
        // The mediation adapter class name tells which network served the ad. With no ResponseInfo
        // it stays null, and no mapping below matches.
        if (responseInfo == null) {
            networkName = null;
        } else {
            networkName = responseInfo.getMediationAdapterClassName();
        }
        //mapping
        if (AdMobAdapter.class.getName().equals(networkName)) {
            networkName = "admob_native";
        } else if ("com.google.ads.mediation.facebook.FacebookAdapter".equals(networkName)) {
            networkName = "facebook";
        } else if ("com.google.ads.mediation.applovin.AppLovinMediationAdapter".equals(networkName)) {
            networkName = "applovin_sdk";
        } else if ("com.google.ads.mediation.adcolony.AdColonyMediationAdapter".equals(networkName)) {
            networkName = "adcolony";
        } else if ("com.google.ads.mediation.fyber.FyberMediationAdapter".equals(networkName)) {
            networkName = "fyber";
        } else if ("com.google.ads.mediation.ironsource.IronSourceMediationAdapter".equals(networkName)) {
            networkName = "ironsource";
        } else if ("com.google.ads.mediation.inmobi.InmobiMediationAdapter".equals(networkName)) {
            networkName = "inmobi";
        } else if ("com.google.ads.mediation.tapjoy.TapjoyMediationAdapter".equals(networkName)) {
            networkName = "tapjoy";
        } else if ("com.google.ads.mediation.unity.UnityMediationAdapter".equals(networkName)) {
            networkName = "unity";
        } else if ("com.google.ads.mediation.vungle.VungleMediationAdapter".equals(networkName)) {
            networkName = "vungle";
        } else if ("com.google.ads.mediation.sample.customevent.adapter.AdmobFullScreenVideoAdapter".equals(networkName)) {
            networkName = "pangle";
        }

        logger.debug("sendImpressionRevenueReport. Network Name: " + networkName + " format:" + formatDisplayName + "  adUnitId: " + adUnitId + " currencyCode" + currencyCode + ", responseInfo: " + responseInfo);

        IlrdController.ImpressionData impressionData = new IlrdController.ImpressionData();
        impressionData.reportFrom = reportFrom;
        impressionData.mediation = mediation;
        impressionData.adUnitId = adUnitId;
        impressionData.adUnitFormat = formatDisplayName;

        // The response id becomes the impression id; it is null when no ResponseInfo was given.
        impressionData.id = responseInfo == null ? null : responseInfo.getResponseId();
        impressionData.revenue = revenueInUsd;
        impressionData.networkName = networkName;
        impressionData.networkPlacementId = networkPlacementId;
        impressionData.scene = scene;
        impressionData.revenue = revenueInUsd;
        impressionData.currency = currencyCode;
        impressionData.precision = precision;
        // When the record has no country, it is filled from the device using the app context held
        // by AdAnalytics.
        if (TextUtils.isEmpty(impressionData.country)) {
            impressionData.country = DeviceUtils.getCountryCode(AdAnalytics.appContext);
        }
        // A null or empty currency code from the AdValue falls back to USD.
        if (TextUtils.isEmpty(impressionData.currency)) {
            impressionData.currency = "USD";
        }
        IlrdController.getInstance().sendImpressionEvent(impressionData);
        if (responseInfo != null) {
            // A new thread is started for each report that has response info, so this work runs
            // apart from the ad callback that triggered the report.
            Thread thread = new Thread(new AdmobCredentialsRunnable(responseInfo));
            thread.start();
        }
    }
}
