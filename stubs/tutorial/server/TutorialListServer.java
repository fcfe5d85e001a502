package tutorial.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the help server's tutorial list: serves a small fixed list on this machine, in the
 * JSON form the tutorial screen reads, each item a text row and a video row, and that video
 * (media/video.mp4: 8 s, 64x36, H.264 baseline) with its preview image (media/preview.png, its
 * first frame) from stubs/tutorial/media, both made with ffmpeg's test pattern. Start it and point
 * "app.help.url" (TutorialHttpClient.helpUrl) at {@link #getUrl()}.
 */
public class TutorialListServer {
    private static final String TUTORIAL_JSON = "{\"tutorial\":{"
            + "\"categories\":[{\"id\":\"003\",\"display_name\":\"Video\"}],"
            + "\"tutorial_items\":["
            + "{\"category_id\":\"003\",\"title\":\"Trim a clip\",\"contents\":["
            + "{\"content_type\":\"text\",\"content\":\"Select a clip and drag its edges.\"},%1$s]},"
            + "{\"category_id\":\"003\",\"title\":\"Add music\",\"contents\":["
            + "{\"content_type\":\"text\",\"content\":\"Tap Music and pick a song.\"},%1$s]}"
            + "]}}";
    private static final String VIDEO = "{\"content_type\":\"video\",\"media_file_url\":\"%1$s/media/video.mp4\","
            + "\"video_preview_image\":\"%1$s/media/preview.png\"}";

    private final HttpServer server;

    public TutorialListServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/tutorial", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            if (path.equals("/tutorial/media/video.mp4") || path.equals("/tutorial/media/preview.png")) {
                body = Files.readAllBytes(Paths.get("stubs" + path));
                exchange.getResponseHeaders().set("Content-Type", path.endsWith(".mp4") ? "video/mp4" : "image/png");
            } else {
                body = String.format(TUTORIAL_JSON, String.format(VIDEO, getUrl())).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            }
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

    /** The address of the video that every item carries. */
    public String getVideoUrl() {
        return getUrl() + "/media/video.mp4";
    }

    public void stop() {
        server.stop(0);
    }
}
