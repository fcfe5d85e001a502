/*
 * Inflates a subclass layout, caches its views and fills them from NativeAdData, hiding parts that
 * have no data. initView must run first: it sets every view field, and it throws if the root, ad
 * flag, icon, name or action button is missing. loadData then sets texts, images and visibility.
 * getViewsForAdProvider hands the cached views to the provider and picks the clickable views from
 * the action button's state at that moment. After the view is added, postAddToContainer may swap
 * the ad flag for an inside variant according to placement config.
 */
package ad.placement;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.ThLog;
import ad.core.AdConfigHelper;
import ad.core.AdConfigPair;
import app.adprovider.AdProviderInfo;
import app.adprovider.AdViews;
import app.adprovider.ViewIds;
import app.ads.preload.AdPreloader;
import app.common.core.ads.provider.data.NativeAdData;

import java.util.Objects;

public abstract class NativeAdBinder extends NativeAdViewBase {
    private static final ThLog gDebug = new ThLog(ThLog.decrypt(""));

    /**
     * All view fields are null until initView. Cover container, description, ad choice image and
     * container, and icon container may stay null if the layout lacks them.
     */
    private ViewGroup mRootView;
    private ImageView mIvIcon;
    private TextView mTvName;
    private TextView mTxtDesc;
    private Button mBtnAction;
    private ImageView mIvAdChoice;
    private ViewGroup mAdChoiceContainer;
    private ViewGroup mIconContainer;
    private ViewGroup mCoverViewContainer;
    private View mAdFlagView;

    public NativeAdBinder(Context context, String placementName) {
        super(context, placementName);
    }

    /**
     * Clickable views: with a visible action button, only the button when the vendor config allows
     * it, otherwise the button, icon container and any cover container. With a hidden button, the
     * whole root is clickable.
     */
    private void setupClickViews(AdViews adViews) {
        boolean isButtonClickable = false;
        // The result depends on loadData having run: it hides the button when the ad has no
        // call-to-action text.
        if (mBtnAction.getVisibility() == View.VISIBLE) {
            String mAdProviderName = null;
            if (getAdProviderEntity() != null) {
                mAdProviderName = getAdProviderEntity().providerKey;
            }
            if (!TextUtils.isEmpty(mAdProviderName)) {
                // An empty or missing provider key skips this lookup and keeps the wider click
                // set. For example, a null provider entity gives {button, icon container, cover
                // container}.
                isButtonClickable = AdConfigHelper.isButtonClickableForVendor(getAdPresenterEntity(), mAdProviderName, false);
            }
            if (isButtonClickable) {
                adViews.buttonViews = new View[]{mBtnAction};
            }

            if (!isButtonClickable) {
                if (mCoverViewContainer == null) {
                    adViews.buttonViews = new View[]{mBtnAction, mIconContainer};
                } else {
                    adViews.buttonViews = new View[]{mBtnAction, mIconContainer, mCoverViewContainer};
                }
            }
        } else {
            adViews.buttonViews = new View[]{mRootView};
        }
    }

    @Override
    public ViewIds getViewIdsForAdProvider() {
        // Only the title, content, action button, ad choice container, cover container (as
        // imageId), icon image and root ids are set on the result.
        ViewIds viewIds = new ViewIds();
        viewIds.titleId = getNameTextViewResId();
        viewIds.contentId = getDescTextViewResId();
        viewIds.actionButtonId = getActionButtonResId();
        getIconContainerResId();
        viewIds.adChoiceContainerId = getAdChoiceContainerResId();
        viewIds.imageId = getCoverViewContainerResId();
        viewIds.iconImageViewId = getIconImageViewResId();
        getCoverImageViewResId();
        getAdChoiceImageViewResId();
        viewIds.rootViewId = getRootViewResId();
        return viewIds;
    }

    @Override
    public AdViews getViewsForAdProvider() {
        if (mRootView == null) {
            // Null signals that initView has not run yet.
            return null;
        }
        AdViews adViews = new AdViews();
        adViews.titleView = mTvName;
        adViews.messageView = mTxtDesc;
        adViews.buttonView = mIvIcon;
        adViews.closeView = mBtnAction;
        adViews.rootGroup = mRootView;
        adViews.contentGroup = mCoverViewContainer;
        adViews.bottomGroup = mAdChoiceContainer;
        adViews.adGroup = mIconContainer;
        adViews.iconView = mAdFlagView;

        setupClickViews(adViews);
        return adViews;
    }

    @Override
    public void initView(Context context, ViewGroup parentView) {
        // Passing the parent with attachToRoot false gives the root the parent's layout params
        // without adding it. The caller adds the view.
        LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        if (inflater != null) {
            mRootView = (ViewGroup) inflater.inflate(getLayoutResId(), parentView, false);
        }

        // If the inflater service was null, the root was never set, and this throws a
        // NullPointerException with this message.
        Objects.requireNonNull(mRootView, "RootView should not be null");
        View adFlagView = mRootView.findViewById(getAdFlagViewResId());
        Objects.requireNonNull(adFlagView, "AdFlagTextView should not be null");

        // Optional: a 0 id or an absent view leaves this null, and setupClickViews then omits it.
        mCoverViewContainer = mRootView.findViewById(getCoverViewContainerResId());

        mIvIcon = mRootView.findViewById(getIconImageViewResId());
        Objects.requireNonNull(mIvIcon, "IconImageView should not be null");

        mTvName = mRootView.findViewById(getNameTextViewResId());
        Objects.requireNonNull(mTvName, "NameTextView should not be null");

        mTxtDesc = mRootView.findViewById(getDescTextViewResId());

        mBtnAction = mRootView.findViewById(getActionButtonResId());
        Objects.requireNonNull(mBtnAction, "ActionButton should not be null");

        mIvAdChoice = mRootView.findViewById(getAdChoiceImageViewResId());
        mAdChoiceContainer = mRootView.findViewById(getAdChoiceContainerResId());
        mIconContainer = mRootView.findViewById(getIconContainerResId());
        mAdFlagView = mRootView.findViewById(getAdFlagViewResId());
    }

    @Override
    public void loadData(final Context context, final NativeAdData nativeAdData) {
        // The ad choice badge shows only when it is enabled and has a non-empty click URL. A
        // layout with the ad choice image must also have its container, which is used without a
        // null check.
        if (mIvAdChoice != null) {
            if (!nativeAdData.adChoiceEnabled || TextUtils.isEmpty(nativeAdData.adFlagClickUrl)) {
                mAdChoiceContainer.setVisibility(View.GONE);
            } else {
                mAdChoiceContainer.setVisibility(View.VISIBLE);

                // Tapping the badge opens the ad's flag click URL in an external viewer.
                mIvAdChoice.setOnClickListener(v -> NativeAdBinder.openClickUrl(nativeAdData, context, v));
                if (nativeAdData.adChoiceIconResId != 0) {
                    mIvAdChoice.setImageResource(nativeAdData.adChoiceIconResId);
                } else if (!TextUtils.isEmpty(null)) {
                    AdPreloader.getInstance().loadImage(mIvAdChoice, null);
                } else {
                    // No icon resource means the badge is hidden again even though it was enabled.
                    gDebug.warn("No adChoice res id or adChoiceIcon url", null);
                    mAdChoiceContainer.setVisibility(View.GONE);
                }
            }
        }

        gDebug.debug("IconUrl: " + nativeAdData.iconUrl + ", customIcon:" + nativeAdData.customIcon);

        // A non-null icon URL loads into the icon view. customIcon keeps the container visible
        // without loading anything here. The icon container must exist, since it is not
        // null-checked.
        if (nativeAdData.iconUrl != null) {
            mIconContainer.setVisibility(View.VISIBLE);
            AdPreloader.getInstance().loadImage(mIvIcon, nativeAdData.iconUrl);
        } else if (nativeAdData.customIcon) {
            mIconContainer.setVisibility(View.VISIBLE);
        } else {
            mIconContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(nativeAdData.title)) {
            mTvName.setText(nativeAdData.title);
            mTvName.setVisibility(View.VISIBLE);
        } else {
            mTvName.setVisibility(View.GONE);
        }

        // The short description takes priority over the full one. For example, shortDescription ""
        // and description "Fast" shows "Fast"; if both are empty, the view is hidden.
        if (mTxtDesc != null) {
            if (!TextUtils.isEmpty(nativeAdData.shortDescription)) {
                mTxtDesc.setVisibility(View.VISIBLE);
                mTxtDesc.setText(nativeAdData.shortDescription);
            } else if (!TextUtils.isEmpty(nativeAdData.description)) {
                mTxtDesc.setVisibility(View.VISIBLE);
                mTxtDesc.setText(nativeAdData.description);
            } else {
                mTxtDesc.setVisibility(View.GONE);
            }
        }

        // The button is only hidden here, never made visible, so with text it keeps its layout
        // visibility. Hiding it makes setupClickViews use the root as the click target.
        if (!TextUtils.isEmpty(nativeAdData.callToActionText)) {
            mBtnAction.setText(nativeAdData.callToActionText);
        } else {
            mBtnAction.setVisibility(View.GONE);
        }

        if (mAdFlagView != null) {
            mAdFlagView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void postAddToContainer(Context context, View adView) {
        // Requires a non-null presenter entity. Missing config leaves useInsideAdFlag false, so
        // the outer flag is kept.
        super.postAddToContainer(context, adView);
        AdProviderInfo adProviderInfo = getAdPresenterEntity();
        AdConfigPair adConfigPair = AdConfigHelper.getAdConfig(adProviderInfo.placementId, adProviderInfo.displayName, adProviderInfo.mvpEnabled);
        boolean useInsideAdFlag = false;
        if (adConfigPair != null) {
            useInsideAdFlag = adConfigPair.getBoolean("UseInsideAdFlag", false);
        }
        if (useInsideAdFlag) {
            final View adFlagView = adView.findViewById(getAdFlagViewInsideResId());
            if (adFlagView != null) {
                final View oldFlagView = adView.findViewById(getAdFlagViewResId());
                // The swap happens only when the outer flag is currently visible and the inside
                // flag exists in the added view.
                if (oldFlagView.getVisibility() == View.VISIBLE) {
                    oldFlagView.setVisibility(View.GONE);
                    adFlagView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void setCloseViewClickListener(ViewGroup parentView, View.OnClickListener clickListener) {
        // A 0 id means the layout has no close view; a null parent means there is nothing to
        // search, so no listener is set.
        if (getCloseViewResId() == 0 || parentView == null) {
            return;
        }
        final View closeView = parentView.findViewById(getCloseViewResId());
        if (closeView != null) {
            closeView.setOnClickListener(clickListener);
        }
    }

    public static void openClickUrl(NativeAdData nativeAdData, Context context, View v) {
        if (nativeAdData.adFlagClickUrl == null) {
            gDebug.warn("No adFlagClickUrl", null);
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity. Otherwise
        // startActivity throws.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(nativeAdData.adFlagClickUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing handler for the URL is caught and logged; other exceptions propagate.
            gDebug.error("Exception when open url", e);
        }
    }
}
