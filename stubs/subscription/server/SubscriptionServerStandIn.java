package subscription.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the subscription / licence server (SubscriptionApiClient): serves on this machine
 * (the strings subscription_api_host and subscription_api_staging_host name 127.0.0.1:18089; a
 * test starts it on a free port and points the client there) and refuses every call (lifetime and subscription queries, purchase tracking)
 * with HTTP 403 and an error body, so no licence is ever granted. With the stand-in not running the
 * calls fail to connect, which the app handles the same way.
 */
public class SubscriptionServerStandIn {
    public static final String REFUSAL_JSON = "{\"error_code\":403,\"error\":\"licence refused\"}";

    private final HttpServer server;
    public volatile int requestCount;

    public SubscriptionServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api", exchange -> {
            requestCount++;
            byte[] body = REFUSAL_JSON.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(403, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public SubscriptionServerStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }
}
