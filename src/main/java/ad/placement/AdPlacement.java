/*
 * Puts a rendered ad view into a container, optionally wrapped in a FrameLayout whose background
 * shows as a colored border. addToAdContainer is the entry point. It first refreshes the highlight
 * colors from the placement's ad config, then clears the container and detaches the ad view from
 * any old parent. It highlights only when the provider key set through setAdProviderEntity matches
 * the config's HighlightVendorList. Every config lookup is keyed by the presenter entity's
 * placement id, display name and mvp flag.
 */
package ad.placement;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.welvelix.common.ad.R;

import app.support.ThLog;
import ad.core.AdConfigHelper;
import ad.core.AdConfigPair;
import app.adprovider.AdProviderInfo;
import app.adprovider.ProviderString;
import ads.presenter.AdType;
import com.appkit.common.utils.StringArrayHelper;
import app.ext.data.analytics.AdAnalytics;

public abstract class AdPlacement {

    private static ThLog gDebug = new ThLog("BaseAdPlacement");
    private Context mAppContext;

    /**
     * Key for every AdConfigHelper.getAdConfig lookup here. The constructor builds it from the
     * place id with type NativeAndBanner, and setAdPresenterEntity may replace it.
     */
    private AdProviderInfo mAdPresenterEntity;
    /**
     * Stays null until setAdProviderEntity is called; while it is null, addToAdContainer finds no
     * vendor and never highlights.
     */
    private ProviderString mAdProviderEntity;
    /**
     * Applied to the ad view on both the plain and the highlighted path. If still null at the
     * first addToAdContainer, a MATCH_PARENT by WRAP_CONTENT instance is created and reused
     * afterwards.
     */
    private ViewGroup.MarginLayoutParams mLayoutParams;
    private int mBackgroundColor = 0;
    /**
     * A separate flag is needed because 0 is itself a valid color (fully transparent), so
     * mBackgroundColor alone cannot tell whether a color was ever set.
     */
    private boolean mSetBgColor = false;

    /**
     * if true, will not check and set highlight background and border
     */
    private boolean mForceDisableHighlight;

    private int mHighlightBackgroundColor;
    private int mHighlightBorderColor;

    private int mPaddingAfterAddBorder;

    /**
     * Keeps the application context rather than the given one, so the stored reference does not
     * tie the placement to an Activity. The border padding starts as 4 dp converted to pixels.
     */
    public AdPlacement(Context context, String placeId) {
        mAppContext = context.getApplicationContext();
        mAdPresenterEntity = new AdProviderInfo(placeId, AdType.NativeAndBanner);

        mPaddingAfterAddBorder = AdAnalytics.dpToPx(context, 4);
    }

    /**
     * Sets the border color and then the background color the same way. It starts from the
     * resource color and reads the night key when night mode is on, falling back to the day key
     * when that is null or empty. Whatever string results is then parsed. A missing config,
     * missing keys or an unparsable value leave the resource color in place.
     */
    private void initHighlightColor(Context context) {
        mHighlightBorderColor = ContextCompat.getColor(context, R.color.native_banner_border_highlight_color);
        mHighlightBackgroundColor = ContextCompat.getColor(context, R.color.th_dialog_content_bg);
        String highlightBorderString = null;
        AdProviderInfo presenterEntity = mAdPresenterEntity;
        AdConfigPair adConfig = AdConfigHelper.getAdConfig(presenterEntity.placementId, presenterEntity.displayName, presenterEntity.mvpEnabled);
        if (adConfig != null) {
            // Only the app-wide default mode is checked, so MODE_NIGHT_FOLLOW_SYSTEM counts as day
            // even when the system is dark.
            boolean nightMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
            if (nightMode) {
                highlightBorderString = adConfig.getString("HighlightBorderColorNight", null);
            }

            if (TextUtils.isEmpty(highlightBorderString)) {
                highlightBorderString = adConfig.getString("HighlightBorderColor", null);
            }
        }

        if (!TextUtils.isEmpty(highlightBorderString)) {
            // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB": "#FF0000" gives
            // opaque red, while "#GG0000" throws and is only logged.
            try {
                mHighlightBorderColor = Color.parseColor(highlightBorderString);
            } catch (Exception e) {
                gDebug.error(null, e);
            }
        }

        String highlightBackgroundString = null;
        presenterEntity = mAdPresenterEntity;
        adConfig = AdConfigHelper.getAdConfig(presenterEntity.placementId, presenterEntity.displayName, presenterEntity.mvpEnabled);
        if (adConfig != null) {
            boolean nightMode = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
            if (nightMode) {
                highlightBackgroundString = adConfig.getString("HighlightBackgroundColorNight", null);
            }

            if (TextUtils.isEmpty(highlightBackgroundString)) {
                highlightBackgroundString = adConfig.getString("HighlightBackgroundColor", null);
            }
        }

        if (!TextUtils.isEmpty(highlightBackgroundString)) {
            try {
                mHighlightBackgroundColor = Color.parseColor(highlightBackgroundString);
            } catch (Exception e) {
                gDebug.error(null, e);
            }
        }
    }

    public void addToAdContainer(Context context, View adView, ViewGroup adContainer) {
        initHighlightColor(context);

        // Clearing first leaves the container holding only this ad, even when it is called again
        // for a reloaded ad.
        adContainer.removeAllViews();

        // A view may have only one parent, and adding it while still attached elsewhere would
        // throw IllegalStateException.
        if (adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
            ViewGroup parent = ((ViewGroup) adView.getParent());
            parent.removeView(adView);
        }

        String vendor = null;
        if (getAdProviderEntity() != null) {
            vendor = getAdProviderEntity().providerKey;
        }

        if (mLayoutParams == null) {
            mLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        }

        ViewGroup supportHighlightViewGroup = null;
        if (!TextUtils.isEmpty(vendor) && !mForceDisableHighlight) {
            AdProviderInfo presenterEntity = mAdPresenterEntity;
            AdConfigPair adConfig = AdConfigHelper.getAdConfig(presenterEntity.placementId, presenterEntity.displayName, presenterEntity.mvpEnabled);

            String[] highlightVendors = null;
            if (adConfig != null) {
                highlightVendors = adConfig.getStringArray("HighlightVendorList", null);
            }

            // A first entry of "ALL", in any case, matches every vendor; otherwise the vendor must
            // appear in the array. For example ["all"] highlights any provider, while an empty or
            // absent list highlights none.
            if (highlightVendors != null && highlightVendors.length > 0 && (highlightVendors[0].equalsIgnoreCase("ALL") || StringArrayHelper.contains(highlightVendors, vendor))) {
                // The frame's background is the border color; the padding set below insets the ad
                // view so that color shows around it.
                FrameLayout borderLayoutParams = new FrameLayout(context);
                supportHighlightViewGroup = borderLayoutParams;
                borderLayoutParams.setBackgroundColor(mHighlightBorderColor);

                // Default width of 2 dp, kept when no config exists.
                int width = 2;
                AdProviderInfo presenterEntity2 = getAdPresenterEntity();
                AdConfigPair adConfig2 = AdConfigHelper.getAdConfig(presenterEntity2.placementId, presenterEntity2.displayName, presenterEntity2.mvpEnabled);
                if (adConfig2 != null) {
                    // The fallback config is used only when the primary config has no such key.
                    if (adConfig2.fallbackConfig != null && !adConfig2.primaryConfig.json.has("HighlightBorderWidth")) {
                        width = adConfig2.fallbackConfig.getInt("HighlightBorderWidth", 2);
                    } else {
                        width = adConfig2.primaryConfig.getInt("HighlightBorderWidth", 2);
                    }
                }

                int px = AdAnalytics.dpToPx(context, width);
                borderLayoutParams.setPadding(px, px, px, px);

                adView.setBackgroundColor(mHighlightBackgroundColor);

                // Copying the container's padding onto the ad view moves that spacing inside the
                // highlighted background.
                adView.setPadding(adContainer.getPaddingLeft(), adContainer.getPaddingTop(), adContainer.getPaddingRight(), adContainer.getPaddingBottom());

                if (adView.getParent() != null && adView.getParent() instanceof ViewGroup) {
                    ViewGroup parent = ((ViewGroup) adView.getParent());
                    parent.removeView(adView);
                }

                borderLayoutParams.addView(adView, mLayoutParams);
            }

        }

        if (supportHighlightViewGroup == null) {
            if (mSetBgColor) {
                adView.setBackgroundColor(mBackgroundColor);
            }
            adContainer.addView(adView, mLayoutParams);
        } else {
            // The frame gets its own fresh params, while mLayoutParams stay with the ad view
            // inside it.
            adContainer.addView(supportHighlightViewGroup, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void processAfterViewRendered(View adView) {}

    public void destroy() {}

    public void postAddToContainer(Context context, View adView) {}

    public AdProviderInfo getAdPresenterEntity() {
        return mAdPresenterEntity;
    }

    public ProviderString getAdProviderEntity() {
        return mAdProviderEntity;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public void setAdPresenterEntity(AdProviderInfo adPresenterEntity) {
        this.mAdPresenterEntity = adPresenterEntity;
    }

    public void setAdProviderEntity(ProviderString adProviderEntity) {
        this.mAdProviderEntity = adProviderEntity;
    }

    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        mSetBgColor = true;
    }

    /**
     * When true, addToAdContainer skips the vendor check and takes the plain path even for listed
     * vendors.
     */
    public void setForceDisableHighlight(boolean forceDisableHighlight) {
        this.mForceDisableHighlight = forceDisableHighlight;
    }

    /**
     * Values stored by either highlight setter are replaced at the next addToAdContainer, which
     * reloads both highlight colors before using them.
     */
    public void setHighlightBackgroundColor(int highlightBackgroundColor) {
        this.mHighlightBackgroundColor = highlightBackgroundColor;
    }

    public void setHighlightBorderColor(int highlightBorderColor) {
        this.mHighlightBorderColor = highlightBorderColor;
    }

    public void setLayoutParams(ViewGroup.MarginLayoutParams layoutParams) {
        this.mLayoutParams = layoutParams;
    }

    public void setPaddingIfAddHighlightBorder(int paddingAfterAddBorder) {
        this.mPaddingAfterAddBorder = paddingAfterAddBorder;
    }
}
