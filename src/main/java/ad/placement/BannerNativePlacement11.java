/*
 * Banner native layout 11 with no cover image view or cover container; all other view ids and
 * binding come from the template.
 */
package ad.placement;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.welvelix.common.ad.R;

public class BannerNativePlacement11 extends NativeAdTemplate {

    public BannerNativePlacement11(Context context, String placementName) {
        super(context, placementName);
    }

    @Override
    @LayoutRes
    public int getLayoutResId() {
        return R.layout.view_ads_general_native_banner_placement_11;
    }

    @Override
    public int getCoverImageViewResId() {
        // 0 marks that this layout has no cover view.
        return 0;
    }

    @Override
    public int getCoverViewContainerResId() {
        return 0;
    }
}
