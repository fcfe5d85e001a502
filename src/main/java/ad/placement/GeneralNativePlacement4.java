/*
 * General native layout 4; every view id, the binding and the post-add steps come from the
 * template.
 */
package ad.placement;

import android.content.Context;

import com.welvelix.common.ad.R;

public class GeneralNativePlacement4 extends NativeAdTemplate {

    public GeneralNativePlacement4(Context context, String placementName) {
        super(context, placementName);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_ads_general_native_placement_4;
    }
}
