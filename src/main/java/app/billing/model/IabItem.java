package app.billing.model;

/**
 * One product of the product config: its Play product id and the discount shown for it.
 */
public abstract class IabItem {
    public final String productId;
    /**
     * A percentage as the config gives it; nothing here applies it to a price.
     */
    public final double discountPercent;

    public IabItem(String productId, double discountPercent) {
        this.productId = productId;
        this.discountPercent = discountPercent;
    }

    public abstract IabProduct.ProductType getType();
}
