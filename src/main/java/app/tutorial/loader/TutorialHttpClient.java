package app.tutorial.loader;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds one OkHttpClient with fixed timeouts for tutorial requests.
 */
public class TutorialHttpClient {

    /**
     * Volatile so a published instance is seen fully built by other threads.
     */
    public static volatile TutorialHttpClient instance;
    /**
     * Where the tutorial list is fetched from; the "app.help.url" system property points it at
     * another server (runs and tests use the local stand-in).
     */
    public static String helpUrl = System.getProperty("app.help.url", "http://help.example/tutorial");
    public final OkHttpClient client;

    public interface Callback<T> {
    }


    public TutorialHttpClient() {
        // Each of the three timeouts is set to 10 seconds
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Ten seconds each, so a stalled request fails in about that time per phase.
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        client = clientBuilder.build();
    }
}
