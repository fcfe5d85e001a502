package app.ads.callback;

/**
 * The ad error event callback interface.
 *
 */
public interface AdErrorListener extends AdEventListener {



}
