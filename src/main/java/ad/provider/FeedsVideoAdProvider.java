/*
 * Feeds video providers with an AdNativeListener callback and a container view group: subclasses
 * supply pause, show, release and key handling, while request, load and expiry handling come from
 * the timed provider.
 */
package ad.provider;

import android.view.KeyEvent;
import android.view.ViewGroup;

import app.support.ThLog;
import app.ads.callback.AdNativeListener;

/**
 * Provider for feeds ads with a video element.
 */
public abstract class FeedsVideoAdProvider extends TimedAdProvider<AdNativeListener,Object> {
    public ViewGroup container;

    static {
        boolean debugEnabled = ThLog.minLevel <= 2;
    }

    public abstract void pause();

    public abstract void onShow();

    public abstract void release();

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    @Override
    public String getName() {
        return "FeedsVideo";
    }

    protected FeedsVideoAdProvider() {
        super(null, null);
    }
}
