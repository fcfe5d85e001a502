/*
 * Ad lifecycle callbacks from request through load or error to impression, click and close.
 */
package app.ads.data;

public interface AdExtra {

    void onRequest();

    void onLoaded();

    void onError(String message);

    void onClose();

    void onImpression();

    void onClick();
}
