/*
 * Abstract banner provider that fixes the name "Banner" and leaves creating, loading and checking
 * the banner view to subclasses. Its destroy only resets the base flags and drops the callback.
 */
package ad.provider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.support.ThLog;
import app.ads.callback.AdErrorListener;

public abstract class BannerAdProvider2 extends BaseAdProvider<AdErrorListener, Object> {

    public ViewGroup bannerContainer;

    static {
        // Only reads the flag, which makes sure ThLog is initialized
        boolean crashOnMissingTag = ThLog.crashOnMissingTag;
    }

    protected BannerAdProvider2() {
        super(null, null);
    }

    @Override
    public void destroy(Context context) {
        // Only the shared base state is reset here; bannerContainer is left untouched.
        destroyed = true;
        callback = null;
        timedOut = false;
    }

    @Override
    public String getName() {
        return "Banner";
    }

    @Nullable
    public abstract View createBannerView();

    public abstract boolean canShowBanner();

    public abstract void loadBanner();
}
