package app.billing.model;

/**
 * A subscription of the product config, with its period and optional free trial.
 */
public class SubscriptionItem extends IabItem {
    public final BillingPeriod period;
    /**
     * Set after construction; false and 0 until then.
     */
    public boolean hasFreeTrial;
    public int freeTrialDays;

    public SubscriptionItem(String productId, BillingPeriod period, double discountPercent) {
        super(productId, discountPercent);
        this.period = period;
    }

    @Override
    public IabProduct.ProductType getType() {
        return IabProduct.ProductType.ProSubs;
    }
}
