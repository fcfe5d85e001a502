package app.fgservice.rom;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.Purchase;
import com.welvelix.license.ui.presenter.LicenseUpgradePresenter;

import ad.core.AdPresenterManager;
import app.billing.model.BillingPeriod;
import app.support.ThLog;
import common.config.ConfigManager;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

/**
 * The licence library's host: the application hooks, the product list the store offers and the
 * price and period texts of its items.
 */
public class PriceFormatter {
    private static final ThLog LOG = ThLog.forClass(PriceFormatter.class);

    /** The application's host delegate, set when the application starts. */
    public static Object application;
    /** The application holder the upgrade dialogs use, set when the application starts. */
    public static Object appRef;
    public static PriceFormatter instance;

    /**
     * Creates the shared instance at most once. The second null check under the lock stops two
     * threads that both saw null from each making one.
     */
    public static void ensureInitialized() {
        if (instance == null) {
            synchronized (PriceFormatter.class) {
                if (instance == null) {
                    instance = new PriceFormatter();
                }
            }
        }
    }

    /**
     * These three checks only test whether a field has been set. Each is false until the
     * application start sets it or ensureInitialized runs.
     */
    public static boolean isEnabled() {
        return application != null;
    }

    public static boolean isUpgradeAvailable() {
        return appRef != null;
    }

    public static boolean isSupported() {
        return instance != null;
    }

    public static void preload(Context context, String adPresenterName) {
        AdPresenterManager.getInstance().loadInterstitialAd(context, adPresenterName);
    }

    /**
     * Only the first entry counts, and an empty list gives null.
     */
    public static String getProductItemId(Purchase purchase) {
        List<String> productIds = purchase.d();
        return productIds.isEmpty() ? null : productIds.get(0);
    }

    public static String getProductId(Purchase purchase) {
        return getProductItemId(purchase);
    }

    public static String getPurchaseSignature(Purchase purchase) {
        return purchase.b;
    }

    /**
     * The store's public key; none is built in, so no purchase verifies.
     */
    public static String getCipherKey() {
        return ConfigManager.getInstance().getString(ConfigManager.getInstance().getItem("com_IabPublicKey"), "");
    }

    public static String getDeviceId() {
        return getCipherKey();
    }

    /**
     * Checks a purchase's signature with the store's public key (SHA1withRSA).
     */
    public static boolean verifySignature(String base64PublicKey, String signedData, String signature) throws Exception {
        // An empty key, data or signature fails before any decoding. Malformed Base64 or a bad key
        // throws instead of returning false, so callers must handle the exception.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            LOG.error("Purchase verification failed: missing data.", null);
            return false;
        }
        byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(publicKey);
        // getBytes uses the platform charset, which is UTF-8 on Android. These bytes must equal
        // the ones the store signed.
        verifier.update(signedData.getBytes());
        // The signature arrives Base64-encoded, like the key.
        return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
    }

    /**
     * The product list JSON offered for a promotion, from the remote config.
     */
    public static String getPromotionConfig(LicenseUpgradePresenter.PromotionType promotionType) {
        ConfigManager configManager = ConfigManager.getInstance();
        String value = null;
        // ALL has no key of its own and goes straight to the general list. For any other type, the
        // key is the base key plus "_" and the enum constant's name.
        if (promotionType != LicenseUpgradePresenter.PromotionType.ALL) {
            value = configManager.getString(configManager.getItem("com_IabProductItems_" + promotionType.name()));
        }
        // An empty or missing type-specific list falls back to the general one. If that is unset
        // too, whatever the config returns is passed on.
        if (TextUtils.isEmpty(value)) {
            value = configManager.getString(configManager.getItem("com_IabProductItems"));
        }
        return value;
    }

    public static String toIabProductId(LicenseUpgradePresenter.PromotionType promotionType) {
        return getPromotionConfig(promotionType);
    }

    public static String getPeriodText(Context context, BillingPeriod period) {
        String unit;
        // period must not be null. A count of 1 gives the bare unit, such as "month", and a count
        // of 3 gives "3 months". Any unit not listed, such as LIFETIME, gives "lifetime" whatever
        // the count.
        switch (period.unit) {
            case DAY:
                unit = "day";
                break;
            case WEEK:
                unit = "week";
                break;
            case MONTH:
                unit = "month";
                break;
            case YEAR:
                unit = "year";
                break;
            default:
                return "lifetime";
        }
        return period.count == 1 ? unit : period.count + " " + unit + "s";
    }

    public static String formatPeriod(Context context, BillingPeriod period) {
        return getPeriodText(context, period);
    }

    public static String formatPriceWithPeriod(Context context, BillingPeriod period, String price) {
        // A null or lifetime period leaves the price unchanged, so "4.99" stays "4.99". Three
        // months gives "4.99/3 months".
        if (period == null || period.unit == BillingPeriod.PeriodUnit.LIFETIME) {
            return price;
        }
        return price + "/" + getPeriodText(context, period);
    }

    public static String getPricePerPeriodText(Context context, BillingPeriod period, String price) {
        return formatPriceWithPeriod(context, period, price);
    }

    public static String formatPrice(Context context, BillingPeriod period, String price) {
        return formatPriceWithPeriod(context, period, price);
    }
}
