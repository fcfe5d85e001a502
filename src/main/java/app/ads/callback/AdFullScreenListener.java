package app.ads.callback;

public interface AdFullScreenListener extends AdEventListener {

    void onAdClicked();


    void onAdLoaded();


    void onAdClosed();
}
