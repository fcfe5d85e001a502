package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;

import app.billing.exception.BillingException;
import subscription.server.SubscriptionServerStandIn;

/**
 * The subscription server the app is pointed at (this machine) refuses every licence query, and
 * the client reports the refusal as an error instead of a licence.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionServerTest {
    private SubscriptionServerStandIn server;
    private SubscriptionApiClient client;
    private int port;

    @Before
    public void setUp() throws Exception {
        try (ServerSocket probe = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        server = new SubscriptionServerStandIn(port).start();
        Context context = RuntimeEnvironment.getApplication();
        // Drop the singleton so getInstance builds a new client with the configured host.
        SubscriptionApiClient.instance = null;
        client = SubscriptionApiClient.getInstance(context);
    }

    @After
    public void tearDown() {
        server.stop();
        // Later tests must not get a client that points at this port.
        SubscriptionApiClient.instance = null;
    }

    @Test
    public void everyLicenceQueryIsRefused() throws Exception {
        // The configured base url is checked before the host is overridden.
        assertEquals("http://127.0.0.1:18089/api", client.getApiBaseUrl());
        // the stand-in of this test listens on a free port
        client.apiHost = "127.0.0.1:" + port;
        try {
            client.queryLifetimePurchase("magicvideo.videoeditor.videomaker.videocollage", "pro_lifetime", "token");
            fail("a lifetime licence was granted");
        } catch (BillingException e) {
            // The refusal surfaces as a BillingException carrying the HTTP status, not as a
            // licence.
            assertEquals(403, e.code);
        }
        try {
            client.querySubscription("magicvideo.videoeditor.videomaker.videocollage", "pro_subs_yearly", "token", null);
            fail("a subscription was granted");
        } catch (BillingException e) {
            assertEquals(403, e.code);
        }
        // Each query makes exactly one request.
        assertEquals(2, server.requestCount);
        // A refused query stores no licence.
        assertFalse(LicenseManager.getInstance(RuntimeEnvironment.getApplication()).isProOrTestDevice());
    }
}
