/*
 * Events a provider reports back; PresenterEvents implements them to update load state and notify
 * listeners.
 */
package ads.presenter;

/**
 * 提供给广告提供商的回调接口
 */
public interface AdCallback {
    void onAdLoaded();

    void onAdFailedToLoad(String errorMessage);

    void onAdFailedToShow(String errorMessage);

    void onAdImpression();

    void onAdClicked();

    void onAdClosed();

    void onAdRejected();

    void onAdShown();
}
