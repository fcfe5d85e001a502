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
    public final OkHttpClient client;

    public interface Callback<T> {
    }


    public TutorialHttpClient() {
        // Each of the three timeouts is set to 10 seconds
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Ten seconds each, so a stalled request fails in about that time per phase.
        clientBuilder.a(10, TimeUnit.SECONDS);
        clientBuilder.c(10, TimeUnit.SECONDS);
        clientBuilder.e(10, TimeUnit.SECONDS);
        client = new OkHttpClient(clientBuilder);
    }
}
