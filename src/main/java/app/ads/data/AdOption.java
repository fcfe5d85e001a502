package app.ads.data;

public interface AdOption {

    void onAdRequestStart();

    void onAdLoaded();

    void onAdFailed(String errorMsg);

    void onAdImpression2();

    void onAdClicked();
}
