package app.tabs;

public final class ConfigDefaults {

    public static boolean isIndicatorShown(TabCoordinator.TabConfig config) {
        return true;
    }

    public static boolean isSwipeDisabled(TabCoordinator.TabConfig config) {
        return false;
    }

    public static boolean isTabTitleShown(TabCoordinator.TabConfig config) {
        return true;
    }
}
