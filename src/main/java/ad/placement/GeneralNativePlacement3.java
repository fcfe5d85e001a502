/*
 * General native layout 3; every view id, the binding and the post-add steps come from the
 * template.
 */
package ad.placement;

import android.content.Context;

import com.welvelix.common.ad.R;

public class GeneralNativePlacement3 extends NativeAdTemplate {

    public GeneralNativePlacement3(Context context, String placementName) {
        super(context, placementName);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_ads_general_native_placement_3;
    }
}
