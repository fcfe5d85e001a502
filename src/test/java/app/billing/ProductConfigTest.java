package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.billing.model.BillingPeriod;
import app.billing.model.IabConfig;
import app.billing.model.InAppItem;
import app.billing.model.SubscriptionItem;

/**
 * The product config rules of PurchaseController: which items are kept, the recommended index and
 * the unit price period.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductConfigTest {

    @Test
    public void keepsKnownItemsAndFindsTheRecommendedOne() {
        // The coupon item is of an unknown type and gets dropped. "LIFE" matches "life" regardless
        // of case, which gives index 1 among the kept items.
        IabConfig config = PurchaseController.parseProductList("{\"iab_product_items\":["
                + "{\"iab_item_type\":\"subs\",\"product_item_id\":\"year\",\"subscription_period\":\"1y\","
                + "\"support_free_trial\":true,\"free_trial_days\":3},"
                + "{\"iab_item_type\":\"iap\",\"product_item_id\":\"life\",\"discount_percent\":0.3},"
                + "{\"iab_item_type\":\"coupon\",\"product_item_id\":\"other\"}],"
                + "\"recommended_iab_item_id\":\"LIFE\",\"show_unit_price\":true,\"unit_price_period\":\"d\"}");

        // Only the subs and iap items are kept.
        assertEquals(2, config.items.size());
        SubscriptionItem year = (SubscriptionItem) config.items.get(0);
        assertEquals(BillingPeriod.PeriodUnit.YEAR, year.period.unit);
        assertEquals(1, year.period.count);
        assertTrue(year.hasFreeTrial);
        assertEquals(3, year.freeTrialDays);
        InAppItem life = (InAppItem) config.items.get(1);
        assertEquals(0.3, life.discountPercent, 1e-9);
        assertEquals(1, config.selectedIndex);
        assertTrue(config.showUnitPrice);
        // "d" selects DAY.
        assertEquals(BillingPeriod.PeriodUnit.DAY, config.unitPricePeriod);
    }

    @Test
    public void dropsBrokenItemsAndFallsBackToDefaults() {
        // The first item offers a free trial with no day count, and the second has a period that
        // cannot be read; both are dropped. The period " 3m " is trimmed and kept.
        IabConfig config = PurchaseController.parseProductList("{\"iab_product_items\":["
                + "{\"iab_item_type\":\"subs\",\"product_item_id\":\"trial\",\"subscription_period\":\"1m\",\"support_free_trial\":true},"
                + "{\"iab_item_type\":\"subs\",\"product_item_id\":\"forever\",\"subscription_period\":\"always\"},"
                + "{\"iab_item_type\":\"subs\",\"product_item_id\":\"month\",\"subscription_period\":\" 3m \"}],"
                + "\"recommended_iab_item_id\":\"none\",\"unit_price_period\":\"y\"}");

        assertEquals(1, config.items.size());
        SubscriptionItem month = (SubscriptionItem) config.items.get(0);
        assertEquals("month", month.productId);
        assertEquals(BillingPeriod.PeriodUnit.MONTH, month.period.unit);
        assertEquals(3, month.period.count);
        assertFalse(month.hasFreeTrial);
        // A recommended id that matches nothing falls back to index 0.
        assertEquals(0, config.selectedIndex);
        // When show_unit_price is absent it means false.
        assertFalse(config.showUnitPrice);
        // "y" is not accepted for the unit price period, so the default WEEK is used.
        assertEquals(BillingPeriod.PeriodUnit.WEEK, config.unitPricePeriod);
    }

    @Test
    public void rejectsAConfigWithoutItemsOrRecommendation() {
        // Each of these inputs yields null rather than a config, so callers must handle null.
        assertNull(PurchaseController.parseProductList("{\"iab_product_items\":[]}"));
        assertNull(PurchaseController.parseProductList("{\"recommended_iab_item_id\":\"a\"}"));
        assertNull(PurchaseController.parseProductList("not json"));
    }
}
