package app.design.res.util;

/**
 * Theme attribute lookups under the name this package's callers use.
 */
public class ThemeUtils extends app.analytics.AdAnalytics {
    /**
     * Same arguments, in the same order, as resolveAttrRes, under a colour-specific name.
     */
    public static int getThemeColorResId(android.content.Context context, int attr, int defaultColorResId) {
        return resolveAttrRes(context, attr, defaultColorResId);
    }
}
