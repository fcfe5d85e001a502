/*
 * Single callback run when an ad is closed; implementers must define it.
 */
package app.ads.data;

public interface AdCloseListener {

    void onAdClosed();
}
