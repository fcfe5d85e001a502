package app.billing.model;

import java.util.List;

/**
 * The parsed product config: the products in config order, the index of the recommended one and
 * how unit prices are shown.
 */
public class IabConfig {
    public final List<IabItem> items;
    /**
     * An index into items, in config order.
     */
    public final int selectedIndex;
    public final boolean showUnitPrice;
    /**
     * The unit prices are converted to when showUnitPrice is set.
     */
    public final BillingPeriod.PeriodUnit unitPricePeriod;

    public IabConfig(List<IabItem> items, int selectedIndex, boolean showUnitPrice, BillingPeriod.PeriodUnit unitPricePeriod) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.showUnitPrice = showUnitPrice;
        this.unitPricePeriod = unitPricePeriod;
    }
}
