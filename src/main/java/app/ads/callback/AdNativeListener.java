package app.ads.callback;

/**
 * Native ad callback type with only the inherited lifecycle callbacks.
 */
public interface AdNativeListener extends AdLifecycleListener {

}
