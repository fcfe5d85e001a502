package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.Purchase;
import com.melrilix.videoeditor.main.ui.activity.ProLicenseUpgradeActivity;
import com.melrilix.videoeditor.main.ui.fragment.ExitProDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.billing2.LicenseController;
import app.billing2.ReviewPeriodChecker;
import app.support.common.tracking.EventTracker;
import app.support.common.tracking.handler.TrackerHandler;
import common.config.ConfigManager;
import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * The "upgrade to pro" screen as a user meets it: the store's prices for the configured products
 * with their configured discount, a purchase the store leaves unpaid, a restore that finds nothing,
 * a restore that finds a purchase put into the store by this test, and that purchase acknowledged.
 */
@RunWith(RobolectricTestRunner.class)
public class ProUpgradeJobTest {
    private Context context;
    private final PayResults payResults = new PayResults();

    /** The results of purchase flows, as the program reports them to its event tracker. */
    static class PayResults extends TrackerHandler {
        /**
         * A copy-on-write list is used because events can arrive from background work while the
         * test thread reads them.
         */
        final List<String> results = new CopyOnWriteArrayList<>();

        @Override
        public void sendEvent(String eventName, Map<String, ?> params) {
            // Only pay results are kept, as "name:result:reason", for example
            // "iab_sub_pay_result:failure:1".
            if (eventName.endsWith("_pay_result") && params != null) {
                results.add(eventName + ":" + params.get("result") + ":" + params.get("reason"));
            }
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // the licence profile is keyed by the device id, which every device has
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c1a9e7b3d4c60");
        BillingStandIn.clear();
        ConfigManager.values.put("com_IabProductItems", context.getString(R.string.iab_product_items_default));
        LicenseManager.instance = null;
        PurchaseController.instance = null;
        SubscriptionApiClient.instance = null;
        LicenseController.instance = null;
        ReviewPeriodChecker.instance = null;
        EventTracker.handlers.add(payResults);
    }

    @After
    public void tearDown() {
        EventTracker.handlers.remove(payResults);
        // The licence singleton outlives the test: later tests start free.
        LicenseManager.instance = null;
    }

    /**
     * Each step moves the main looper clock 250 ms and sleeps 30 ms of real time, so background
     * work can post its results. The length rounds up to whole steps: settle(300) runs two steps,
     * 500 ms of clock. settle(0) does nothing.
     */
    static void settle(long millis) throws InterruptedException {
        for (long done = 0; done < millis; done += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(30);
        }
    }

    private ProLicenseUpgradeActivity open() throws InterruptedException {
        Intent intent = new Intent(context, ProLicenseUpgradeActivity.class).putExtra("key_from_media", "main_top");
        ProLicenseUpgradeActivity activity = Robolectric.buildActivity(ProLicenseUpgradeActivity.class, intent).setup().get();
        // the feature banner scrolls itself every 20 ms; stop it so the clock can run fast
        activity.handler.removeCallbacks(activity.autoScrollTask);
        settle(3000);
        return activity;
    }

    /**
     * View holders exist only after a measure and a layout; without these,
     * findViewHolderForAdapterPosition returns null and the call fails.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsTheStorePricesAndAPurchaseEndsUnpaid() throws Exception {
        ProLicenseUpgradeActivity activity = open();

        // three configured products and the action row
        assertEquals(4, activity.iabItemAdapter.getItemCount());
        // The recommended product is the one selected when the screen opens.
        assertEquals("pro_subs_yearly", activity.selectedProduct.productId);
        // The message argument shows the actual price text if the check fails.
        assertTrue(activity.priceText, activity.priceText.contains("4.99"));
        assertTrue(activity.claimLabel.getText().toString().contains(activity.priceText));
        // the lifetime product carries the configured discount (discount_percent 0.3)
        TextView discount = row(activity.upgradeOptionsRecyclerView, 2).findViewById(R.id.bgm);
        assertEquals(View.VISIBLE, discount.getVisibility());
        assertTrue(discount.getText().toString(), discount.getText().toString().endsWith("%"));

        // Position 3 is the action row, and clicking it starts the purchase.
        row(activity.upgradeOptionsRecyclerView, 3).performClick();
        settle(3000);

        // the store was asked and answered "user cancelled" (1)
        assertEquals("[iab_sub_pay_result:failure:1]", payResults.results.toString());
        // A cancelled purchase stores no licence at all.
        assertNull(LicenseManager.getInstance(context).loadLicense());
        assertFalse(activity.isFinishing());
        // the user leaves: the exit offer is the code's own answer to an unpaid visit
        activity.onBackPressed();
        settle(500);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ExitProDialogFragment"));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ExitProDialogFragment") instanceof ExitProDialogFragment);
    }

    @Test
    public void restoreFindsNoPurchase() throws Exception {
        ProLicenseUpgradeActivity activity = open();

        activity.findViewById(R.id.bge).performClick();
        settle(3000);

        assertEquals(context.getString(com.dalrivio.lite.R.string.toast_no_pro_purchased), ShadowToast.getTextOfLatestToast());
        assertFalse(LicenseManager.getInstance(context).isProOrTestDevice());
    }

    @Test
    public void aPurchaseOwnedInTheStoreUnlocksPro() throws Exception {
        // The purchase is put into the store before the screen opens, so the query the screen
        // makes on start finds it.
        BillingStandIn.addPurchase("inapp", new Purchase("{\"orderId\":\"GPA.0001\",\"packageName\":\""
                + context.getPackageName() + "\",\"productId\":\"pro_lifetime\",\"purchaseToken\":\"token-1\"}", "signature"));

        ProLicenseUpgradeActivity activity = open();
        // the order check with the subscription server runs in the background and is refused
        settle(5000);

        // The server check is refused, yet the purchase found in the store still grants pro.
        assertTrue(LicenseManager.getInstance(context).isProOrTestDevice());
        assertEquals(View.VISIBLE, activity.proStatusView.getVisibility());
        assertEquals(View.GONE, activity.subscribeView.getVisibility());
    }

    @Test
    public void anUnacknowledgedPurchaseIsAcknowledgedWithTheStore() throws Exception {
        BillingStandIn.addPurchase("inapp", new Purchase("{\"orderId\":\"GPA.0002\",\"productId\":\"pro_lifetime\","
                + "\"purchaseToken\":\"token-2\",\"acknowledged\":false}", "signature"));

        open();
        settle(2000);

        // With nothing but opening the screen, the stored purchase now reads as acknowledged.
        assertTrue(BillingStandIn.purchases("inapp").get(0).c.optBoolean("acknowledged"));
    }
}
