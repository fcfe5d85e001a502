/*
 * Banner ad callback type, adding nothing to the inherited lifecycle callbacks.
 */
package app.ads.callback;

public interface AdBannerListener extends AdLifecycleListener{



}
