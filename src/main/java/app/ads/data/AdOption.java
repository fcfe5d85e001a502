/*
 * Abstract ad callbacks from request start through load or failure, impression and click.
 */
package app.ads.data;

public interface AdOption {

    void onAdRequestStart();

    void onAdLoaded();

    void onAdFailed(String errorMsg);

    void onAdImpression();

    void onAdClicked();
}
