package app.billing.model;

import com.android.billingclient.api.SkuDetails;

/**
 * A product ready to buy: the config item joined with the store's details and price.
 */
public class IabProduct {
    public final ProductType productType;
    public final String productId;
    public final Detail skuInfo;
    /**
     * These four are set after construction; until then they are null, false, 0 and 0.
     */
    public BillingPeriod billingPeriod;
    public boolean hasFreeTrial;
    public int freeTrialDays;
    public double discount;

    public enum ProductType {
        ProInApp,
        ProSubs
    }

    public IabProduct(ProductType productType, String productId, Detail skuInfo) {
        this.productType = productType;
        this.productId = productId;
        this.skuInfo = skuInfo;
    }

    public PriceInfo getPriceInfo() {
        // Throws NullPointerException when built with a null skuInfo.
        return skuInfo.priceInfo;
    }

    public static class PriceInfo {
        /**
         * Set field by field; null and 0 until filled.
         */
        public String currencyCode;
        public double price;
    }

    /**
     * The store's answer for one product: its price and the details a purchase is launched with.
     */
    public static class Detail {
        public final PriceInfo priceInfo;
        public final SkuDetails skuDetails;

        public Detail(PriceInfo priceInfo, SkuDetails skuDetails) {
            this.priceInfo = priceInfo;
            this.skuDetails = skuDetails;
        }
    }
}
