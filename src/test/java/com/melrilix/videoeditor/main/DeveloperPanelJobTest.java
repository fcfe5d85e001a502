package com.melrilix.videoeditor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alvaza.base.net.HttpClient;
import com.android.billingclient.api.BillingStandIn;
import com.android.billingclient.api.Purchase;
import com.melrilix.videoeditor.common.ConfigData;
import com.melrilix.videoeditor.main.ui.activity.VEDataActivity;
import com.melrilix.videoeditor.main.ui.activity.developer.DeveloperActivity;
import com.welvelix.common.ui.thinklist.ThinkListItemViewToggle;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The developer panel: its "VE Data" row opens the data page, whose buttons save a resource type's
 * list and each category's item list under the external cache; its switches are kept; "reset
 * premium" consumes the owned subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class DeveloperPanelJobTest {

    @After
    public void tearDown() {
        // Later tests must not get this test's canned answers or its purchases.
        HttpClient.mSyncHttpClient = null;
        BillingStandIn.clear();
    }

    @Test
    public void veDataRowOpensTheDataPageWhichSavesTheLists() throws Exception {
        DeveloperActivity developer = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        developer.findViewById(264).performClick();
        Intent next = shadowOf(developer).getNextStartedActivity();
        assertEquals(VEDataActivity.class.getName(), next.getComponent().getClassName());

        // The resource server on this machine: the type list names one category, which holds one item.
        // A phone refuses network calls on the main thread, so each is noted, as is a call off the setting's server.
        AtomicBoolean onMainThread = new AtomicBoolean();
        AtomicBoolean elsewhere = new AtomicBoolean();
        HttpClient.mSyncHttpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
            // compareAndSet from false keeps the flag true once any call has run on the main
            // thread.
            onMainThread.compareAndSet(false, Looper.getMainLooper().isCurrentThread());
            // Once set, the flag stays true: at least one call went to a URL outside
            // ConfigData.SERVER_URL.
            elsewhere.compareAndSet(false, !chain.request().url().toString().startsWith(ConfigData.SERVER_URL));
            // Paths ending in "/type" get the type list; every other request gets a category's
            // item list.
            boolean typeList = chain.request().url().encodedPath().endsWith("/type");
            String body = typeList ? "{\"code\":0,\"data\":[{\"name\":\"Funny\"}]}"
                    : "{\"code\":0,\"data\":[{\"name\":\"Cat\",\"file\":\"\",\"cover\":\"\",\"video\":\"\"}]}";
            // A canned 200 answer, so no request leaves the machine.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(body, MediaType.get("application/json"))).build();
        }).build();
        VEDataActivity data = Robolectric.buildActivity(VEDataActivity.class, next).setup().get();
        // The button is found by position: the first row of the content's first child, then that
        // row's second child.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) data.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) buttons.getChildAt(0)).getChildAt(1).performClick();

        // From the canned bodies: VEResource/sub_title holds sub_title.json, Funny/Funny.json and
        // the item folder Funny/Cat.
        File type = new File(data.getExternalCacheDir(), "VEResource/sub_title");
        File item = new File(type, "Funny/Cat");
        // Up to 100 rounds of 50 ms, about 5 s; each idle delivers what the background work
        // posted.
        for (int i = 0; i < 100 && !item.isDirectory(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(onMainThread.get());
        assertFalse(elsewhere.get());
        assertTrue(new File(type, "sub_title.json").isFile());
        assertTrue(new File(type, "Funny/Funny.json").isFile());
        assertTrue(item.isDirectory());
    }

    @Test
    public void resetPremiumConsumesTheOwnedSubscription() throws Exception {
        // One owned yearly subscription, token-1, for the panel to consume.
        BillingStandIn.addPurchase("subs", new Purchase("{\"productId\":\"pro_subs_yearly\",\"purchaseToken\":\"token-1\"}", "signature"));
        DeveloperActivity developer = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        // Lets the panel's purchase query finish before the button is pressed.
        shadowOf(Looper.getMainLooper()).idle();

        developer.findViewById(266).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A consumed purchase is no longer listed.
        assertTrue(BillingStandIn.purchases("subs").isEmpty());
    }

    @Test
    public void forceRefreshSwitchIsStillOnWhenThePanelOpensAgain() {
        DeveloperActivity developer = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        toggle(developer.getWindow().getDecorView(), "Remote Config Force Refresh").toggleButton.performClick();
        // Time for the switch's new state to be saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // A new panel reads the saved state, not the first panel's view.
        DeveloperActivity again = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        assertTrue(toggle(again.getWindow().getDecorView(), "Remote Config Force Refresh").getToggleButtonStatus());
    }

    /**
     * Depth-first search for the first toggle with this title; returns null when none matches.
     */
    private static ThinkListItemViewToggle toggle(View view, String title) {
        if (view instanceof ThinkListItemViewToggle && title.equals(((ThinkListItemViewToggle) view).title)) {
            return (ThinkListItemViewToggle) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ThinkListItemViewToggle found = toggle(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
