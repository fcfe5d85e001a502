/*
 * Fixed fallback answers for three tab options; each ignores the config argument and returns the
 * same constant.
 */
package app.tabs;

public final class ConfigDefaults {

    public static boolean showIndicator(TabCoordinator.TabConfig config) {
        return true;
    }

    public static boolean isPagingDisabled(TabCoordinator.TabConfig config) {
        return false;
    }

    public static boolean showTitle(TabCoordinator.TabConfig config) {
        return true;
    }
}
