/*
 * General native layout 11. After the base setup it posts a BannerDescAdjuster to the calling
 * thread's message loop.
 */
package ad.placement;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.welvelix.common.ad.R;

public class GeneralNativePlacement11 extends NativeAdTemplate {

    public GeneralNativePlacement11(Context context, String placementName) {
        super(context, placementName);
    }

    @LayoutRes
    @Override
    public int getLayoutResId() {
        return R.layout.view_ads_general_native_placement_11;
    }

    @Override
    public void postAddToContainer(Context context, View adView) {
        super.postAddToContainer(context, adView);
        // The adjuster runs after this method returns, on the Looper of the calling thread, which
        // must have one for the Handler to be created.
        new android.os.Handler().post(new BannerDescAdjuster(this, adView, context));
    }
}
