/*
 * Feeds providers with an AdRewardListener callback: subclasses supply pause, show, release and
 * key handling, while request, load, error and expiry handling come from the timed provider; the
 * name is "Feeds".
 */
package ad.provider;

import android.view.KeyEvent;
import android.view.ViewGroup;

import app.support.ThLog;
import app.ads.callback.AdRewardListener;

/**
 * Provider for feeds ads.
 */
public abstract class FeedsAdProvider extends TimedAdProvider<AdRewardListener,Object> {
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
        return "Feeds";
    }

    protected FeedsAdProvider() {
        super(null, null);
    }
}
