package app.ads.callback;

public interface AdLifecycleListener extends AdEventListener  {

    void onAdLoaded();

    void onAdClicked();
}
