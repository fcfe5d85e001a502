package ads.listener;

/**
 * Callbacks for ad events.
 */
public interface AdListener2 {

    void onAdLoaded(String msg);
    void onAdFailedToLoad(String msg);
    void onAdShown();
    void onAdFailedToShow(String msg);

    void onAdImpression();
    void onAdClicked();
    void onAdClosed();
}
