package ad.core;

public interface AdMessageListener {
    void onMessage(String message);

    void onWarning(String message);

    void onError(String message);
}
