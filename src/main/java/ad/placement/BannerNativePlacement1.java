/*
 * Banner native layout with no cover image view or cover container. When the close view is showing
 * after the base setup, it pads the icon-and-name row on the right. The close view, its visibility
 * and the row are all looked up in the added ad view.
 */
package ad.placement;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;

import com.welvelix.common.ad.R;

import app.ext.data.analytics.AdAnalytics;

public class BannerNativePlacement1 extends NativeAdTemplate {

    public BannerNativePlacement1(Context context, String placementName) {
        super(context, placementName);
    }

    @Override
    @LayoutRes
    public int getLayoutResId() {
        return R.layout.view_ads_general_native_banner_placement_1;
    }

    @Override
    public int getCoverImageViewResId() {
        // 0 is this code's "no such view" value, as for the cover container below.
        return 0;
    }

    @Override
    public int getCoverViewContainerResId() {
        return 0;
    }

    @Override
    public void postAddToContainer(Context context, View adView) {
        // This must run first: the base class may make the close view visible from the
        // "ShowCloseView" config, and the check below reads that visibility.
        super.postAddToContainer(context, adView);

        // adjust layout
        int closeViewId = getCloseViewResId();
        if (closeViewId == 0) {
            return;
        }

        View closeView = adView.findViewById(closeViewId);
        if (closeView == null || closeView.getVisibility() != View.VISIBLE) {
            return;
        }

        // Stops quietly if this layout has no such row.
        RelativeLayout iconAndNameView = adView.findViewById(R.id.rl_icon_name);
        if (iconAndNameView == null) {
            return;
        }

        // Sets the right padding to 10 dp and resets the left, top and bottom padding to 0,
        // replacing whatever the layout set.
        iconAndNameView.setPadding(0, 0, AdAnalytics.dpToPx(context, 10.0F), 0);
    }
}
