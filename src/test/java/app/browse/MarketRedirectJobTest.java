package app.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welvelix.common.ui.activity.MarketUrlRedirectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A promoted app's link is followed in a hidden web view until it reaches the store, which is then
 * opened; a link without a url closes the page at once.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketRedirectJobTest {

    @Test
    public void storeUrlOpensTheStoreAndClosesThePage() {
        Intent start = new Intent().putExtra("OriginalUrl", "https://promo.example/app").putExtra("AppName", "Promoted");
        MarketUrlRedirectActivity activity = Robolectric.buildActivity(MarketUrlRedirectActivity.class, start).setup().get();

        String storeUrl = "market://details?id=com.example.promoted";
        // The client callback is called directly, as if the web view had navigated to the store
        // url; no page is loaded.
        activity.webViewClient.onPageStarted(activity.webView, storeUrl, null);

        // The store is opened with ACTION_VIEW on the exact url that was reached.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(storeUrl, opened.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingUrlClosesThePage() {
        // With no OriginalUrl extra, the page finishes during creation.
        MarketUrlRedirectActivity activity = Robolectric.buildActivity(MarketUrlRedirectActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
