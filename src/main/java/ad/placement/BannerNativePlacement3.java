/*
 * Banner native layout 3 that has no description text view; every other id comes from the template
 * defaults.
 */
package ad.placement;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.welvelix.common.ad.R;

public class BannerNativePlacement3 extends NativeAdTemplate {

    public BannerNativePlacement3(Context context, String placementName) {
        super(context, placementName);
    }

    @Override
    @LayoutRes
    public int getLayoutResId() {
        return R.layout.view_ads_general_native_banner_placement_3;
    }

    @Override
    public int getDescTextViewResId() {
        // 0 leaves the binder's description view null, so no description text is ever set.
        return 0;
    }
}
