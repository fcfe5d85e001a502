/*
 * Default view ids and post-add styling shared by every placement layout, so most subclasses only
 * supply a layout id. postAddToContainer runs the binder's flag handling first. It then applies
 * optional name and description colors from subclass hooks, and shows the close view when the
 * placement config enables "ShowCloseView".
 */
package ad.placement;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.welvelix.common.ad.R;

import ad.core.AdConfigHelper;
import ad.core.AdConfigPair;
import app.adprovider.AdProviderInfo;

public abstract class NativeAdTemplate extends NativeAdBinder {

    public NativeAdTemplate(Context context, String placementName) {
        super(context, placementName);
    }

    @Override
    public int getRootViewResId() {
        return R.id.ad_root_view;
    }

    @Override
    public void postAddToContainer(Context context, View adView) {
        super.postAddToContainer(context, adView);

        // 0 means no color override, so the layout's text color is kept.
        final int nameColor = getNameTextColorResId();
        if (nameColor != 0) {
            int color = context.getResources().getColor(nameColor);
            TextView tvName = adView.findViewById(getNameTextViewResId());
            if (tvName != null) {
                tvName.setTextColor(color);
            }
        }

        final int descColor = getDescTextColorResId();
        if (descColor != 0) {
            final int color = context.getResources().getColor(descColor);
            TextView tvDesc = adView.findViewById(getDescTextViewResId());
            if (tvDesc != null) {
                tvDesc.setTextColor(color);
            }
        }

        AdProviderInfo adProviderInfo = getAdPresenterEntity();
        // Config is looked up by placement id, display name and mvp flag. A missing config leaves
        // showClose false, and the close view keeps its layout visibility.
        AdConfigPair adConfigPair = AdConfigHelper.getAdConfig(adProviderInfo.placementId, adProviderInfo.displayName, adProviderInfo.mvpEnabled);
        boolean showClose = false;
        if (adConfigPair != null) {
            showClose = adConfigPair.getBoolean("ShowCloseView", false);
        }
        if (showClose) {
            int closeResId = getCloseViewResId();
            // A subclass returning 0 for the close id opts out even when the config enables it.
            if (closeResId != 0) {
                View closeView = adView.findViewById(closeResId);
                if (closeView != null) {
                    closeView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getActionButtonResId() {
        return R.id.btn_primary;
    }

    @Override
    public int getAdChoiceContainerResId() {
        return R.id.fl_ad_choice_container;
    }

    @Override
    public int getAdChoiceImageViewResId() {
        return R.id.iv_ad_choice;
    }

    @IdRes
    @Override
    public int getAdFlagViewInsideResId() {
        return R.id.v_ad_flag_inside;
    }

    @IdRes
    @Override
    public int getAdFlagViewResId() {
        return R.id.v_ad_flag;
    }

    @Override
    public int getCloseViewResId() {
        return R.id.ic_close;
    }

    @Override
    public int getCoverImageViewResId() {
        return R.id.cover_image_view;
    }

    @Override
    public int getCoverViewContainerResId() {
        return R.id.fl_cover_view_container;
    }

    @Override
    public int getDescTextViewResId() {
        return R.id.tv_promotion_text;
    }

    @Override
    public int getIconContainerResId() {
        return R.id.fl_icon;
    }

    @Override
    public int getIconImageViewResId() {
        return R.id.iv_app_icon;
    }

    @Override
    public int getNameTextViewResId() {
        return R.id.tv_display_name;
    }

    /**
     * Hook for subclasses: return a color resource to recolor the description text. 0 leaves it
     * unchanged.
     */
    public int getDescTextColorResId() {
        return 0;
    }

    /**
     * Hook for subclasses: return a color resource to recolor the name text. 0 leaves it
     * unchanged.
     */
    public int getNameTextColorResId() {
        return 0;
    }
}
