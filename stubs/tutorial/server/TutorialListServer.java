package tutorial.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the help server's tutorial list: serves a small fixed list on this machine, in the
 * JSON form the tutorial screen reads. Start it and point "app.help.url" (TutorialHttpClient.helpUrl)
 * at {@link #getUrl()}.
 */
public class TutorialListServer {
    public static final String TUTORIAL_JSON = "{\"tutorial\":{"
            + "\"categories\":[{\"id\":\"003\",\"display_name\":\"Video\"}],"
            + "\"tutorial_items\":["
            + "{\"category_id\":\"003\",\"title\":\"Trim a clip\",\"contents\":["
            + "{\"content_type\":\"text\",\"content\":\"Select a clip and drag its edges.\"}]},"
            + "{\"category_id\":\"003\",\"title\":\"Add music\",\"contents\":["
            + "{\"content_type\":\"text\",\"content\":\"Tap Music and pick a song.\"}]}"
            + "]}}";

    private final HttpServer server;

    public TutorialListServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/tutorial", exchange -> {
            byte[] body = TUTORIAL_JSON.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public TutorialListServer start() {
        server.start();
        return this;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/tutorial";
    }

    public void stop() {
        server.stop(0);
    }
}
