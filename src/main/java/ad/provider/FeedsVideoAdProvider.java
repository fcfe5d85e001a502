package ad.provider;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.sdk.common.Logger;
import app.ads.callback.AdNativeListener;

/**
 * Provider for feeds ads with a video element.
 */
public abstract class FeedsVideoAdProvider extends TimedAdProvider<AdNativeListener,Object> {
    public ViewGroup container;

    static {
        boolean debugEnabled = Logger.debugEnabled;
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
