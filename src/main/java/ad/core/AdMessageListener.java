/*
 * Callbacks reporting preload progress, success or failure, with a text message.
 */
package ad.core;

public interface AdMessageListener {
    void onPreloadFailed(String message);

    void onPreloaded(String message);

    void onPreloading(String message);
}
