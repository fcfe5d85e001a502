package app.billing.model;

/**
 * A one-time (lifetime) product of the product config.
 */
public class InAppItem extends IabItem {

    public InAppItem(String productId, double discountPercent) {
        super(productId, discountPercent);
    }

    @Override
    public IabProduct.ProductType getType() {
        // A lifetime purchase maps to the in-app product type.
        return IabProduct.ProductType.ProInApp;
    }
}
