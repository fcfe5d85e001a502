package app.ads.callback;

public interface AdEventListener {

    void onAdImpression();

    void onAdFailedToShow(String errorMsg);


    void onAdFailedToLoad(String errorMsg);


}
