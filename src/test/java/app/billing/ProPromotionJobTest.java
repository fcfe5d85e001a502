package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingStandIn;
import com.melrilix.videoeditor.main.ui.activity.ProPromotionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.billing2.LicenseController;
import app.billing2.ReviewPeriodChecker;
import app.support.common.tracking.EventTracker;
import common.config.ConfigManager;
import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The pro promotion page: it prices the recommended subscription from the store, and subscribing
 * there ends unpaid, leaving the user free.
 */
@RunWith(RobolectricTestRunner.class)
public class ProPromotionJobTest {
    /**
     * The handler list is static. The collector is added in setUp and removed in tearDown, or it
     * would keep collecting during later tests.
     */
    private final ProUpgradeJobTest.PayResults payResults = new ProUpgradeJobTest.PayResults();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        BillingStandIn.clear();
        // The page offers the products from the default resource, and the price check relies on
        // them.
        ConfigManager.values.put("com_IabProductItems", context.getString(R.string.iab_product_items_default));
        // Drop every singleton so that none carries licence or purchase state in from an earlier
        // test.
        LicenseManager.instance = null;
        PurchaseController.instance = null;
        LicenseController.instance = null;
        ReviewPeriodChecker.instance = null;
        EventTracker.handlers.add(payResults);
    }

    @After
    public void tearDown() {
        EventTracker.handlers.remove(payResults);
    }

    @Test
    public void showsThePriceAndSubscribingEndsUnpaid() throws Exception {
        ProPromotionActivity activity = Robolectric.buildActivity(ProPromotionActivity.class).setup().get();
        ProUpgradeJobTest.settle(3000);

        assertNotNull(activity.selectedSku);
        TextView price = activity.findViewById(R.id.bfx);
        assertTrue(price.getText().toString(), price.getText().toString().contains("4.99"));
        // the pro features, one row each
        RecyclerView features = activity.findViewById(R.id.az7);
        // A RecyclerView creates no children until it is measured and laid out, so without this
        // getChildAt(0) returns null.
        features.measure(0, 0);
        features.layout(0, 0, 320, 480);
        assertEquals(activity.getResources().getStringArray(R.array.g)[0],
                ((TextView) features.getChildAt(0).findViewById(R.id.bfw)).getText().toString());

        activity.findViewById(R.id.bfy).performClick();
        // A failed payment must leave the page open rather than finish it.
        ProUpgradeJobTest.settle(4000);

        // the store was asked and answered "user cancelled" (1)
        assertEquals("[iab_sub_pay_result:failure:1]", payResults.results.toString());
        assertFalse(LicenseManager.getInstance(activity).isProOrTestDevice());
        assertFalse(activity.isFinishing());
    }
}
