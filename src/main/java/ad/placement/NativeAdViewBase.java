package ad.placement;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.welvelix.common.ui.view.FlashButton;

import ad.core.AdConfigHelper;
import ad.core.AdConfigPair;
import app.adprovider.AdProviderInfo;
import app.adprovider.AdViews;
import app.adprovider.ViewIds;
import app.common.core.ads.provider.data.NativeAdData;

public abstract class NativeAdViewBase extends AdPlacement {
    public abstract ViewIds getViewIdsForAdProvider();

    public abstract AdViews getViewsForAdProvider();

    public NativeAdViewBase(Context context, String placementName) {
        super(context, placementName);
    }

    /**
     * Get Layout Resource Id, which is used in initView
     *
     * @return layout resource Id
     */
    @LayoutRes
    public abstract int getLayoutResId();

    @IdRes
    public abstract int getRootViewResId();

    /**
     * Get Action Button resource Id.
     */
    @IdRes
    public abstract int getActionButtonResId();

    /**
     * Get TextView resource Id of promotion text (description text).
     */
    @IdRes
    public abstract int getDescTextViewResId();

    @IdRes
    public abstract int getCloseViewResId();

    /**
     * Get Inner ImageView Resource Id, which displays the media image.
     */
    @IdRes
    public abstract int getCoverImageViewResId();

    /**
     * Get ImageView Resource Id, which displays the main icon.
     */
    @IdRes
    public abstract int getIconImageViewResId();

    /**
     * Get TextView Resource Id, which displays the name.
     */
    @IdRes
    public abstract int getNameTextViewResId();

    /**
     * Get Resource id of the container that holds the cover (media) view.
     */
    @IdRes
    public abstract int getCoverViewContainerResId();

    @IdRes
    public abstract int getAdChoiceContainerResId();

    @IdRes
    public abstract int getAdChoiceImageViewResId();

    @IdRes
    public abstract int getIconContainerResId();

    @IdRes
    public abstract int getAdFlagViewResId();

    public abstract int getAdFlagViewInsideResId();

    public abstract void initView(Context context, ViewGroup parentView);

    public abstract void loadData(Context context, NativeAdData nativeAdData);

    public abstract void setCloseViewClickListener(ViewGroup parentView, View.OnClickListener onCloseViewClickListener);

    @Override
    public void processAfterViewRendered(View adView) {
        super.processAfterViewRendered(adView);

        final ViewGroup coverViewContainer = adView.findViewById(getCoverViewContainerResId());
        if (coverViewContainer != null && coverViewContainer.getChildCount() <= 0) {
            coverViewContainer.setVisibility(View.GONE);
        }

        final Button actionButton = adView.findViewById(getActionButtonResId());
        if (actionButton instanceof FlashButton) {
            FlashButton flashButton = (FlashButton) actionButton;

            AdProviderInfo adProviderInfo = getAdPresenterEntity();
            AdConfigPair adConfigPair = AdConfigHelper.getAdConfig(adProviderInfo.placementId, adProviderInfo.displayName, adProviderInfo.mvpEnabled);
            boolean useFlashEffect = false;
            if (adConfigPair != null) {
                useFlashEffect = adConfigPair.getBoolean("FlashEffect", false);
            }

            flashButton.setFlashEnabled(useFlashEffect);
        }
    }
}
