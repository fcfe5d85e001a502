/*
 * Default appearance values for TabAppearanceBase: colors are read through the appearance's
 * context, while margins, sizes and the tint flag are constants that ignore the argument.
 */
package app.tabs;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.welvelix.common.ui.R;

import app.analytics.AdAnalytics;

public final class TabDefaults {

    @ColorInt
    public static int selectedIconColor(TabCoordinator.TabAppearance appearance) {
        // Gets a color resource id from AdAnalytics.resolveAttrRes using the tab highlight
        // attribute and highlight color, then converts it to a color int; indicatorColor uses the
        // same inputs, so both always match.
        return ContextCompat.getColor(appearance.getContext(), AdAnalytics.resolveAttrRes(appearance.getContext(), R.attr.colorThTabIconHighlight, R.color.th_tab_highlight));
    }

    @ColorInt
    public static int indicatorColor(TabCoordinator.TabAppearance appearance) {
        return ContextCompat.getColor(appearance.getContext(), AdAnalytics.resolveAttrRes(appearance.getContext(), R.attr.colorThTabIconHighlight, R.color.th_tab_highlight));
    }

    @ColorInt
    public static int unselectedIconColor(TabCoordinator.TabAppearance appearance) {
        return ContextCompat.getColor(appearance.getContext(), R.color.th_tab_icon);
    }

    @ColorInt
    public static int backgroundColor(TabCoordinator.TabAppearance appearance) {
        return ContextCompat.getColor(appearance.getContext(), R.color.th_tab_bg);
    }

    /**
     * Every margin default is -1 and both size defaults below are 0, whatever appearance is
     * passed.
     */
    public static int iconMarginTop(TabCoordinator.TabAppearance appearance) {
        return -1;
    }

    public static int titleMarginBottom(TabCoordinator.TabAppearance appearance) {
        return -1;
    }

    public static int titleMarginTop(TabCoordinator.TabAppearance appearance) {
        return -1;
    }

    public static int iconSizeInDp(TabCoordinator.TabAppearance appearance) {
        return 0;
    }

    public static int titleTextSizeInSp(TabCoordinator.TabAppearance appearance) {
        return 0;
    }

    public static boolean isIconTintEnabled(TabCoordinator.TabAppearance appearance) {
        return true;
    }
}
