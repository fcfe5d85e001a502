package app.tabs;

public final class ConfigDefaults {

    public static boolean isPagingEnabled(TabCoordinator.TabConfig config) {
        return true;
    }

    public static boolean isTabLayoutHidden(TabCoordinator.TabConfig config) {
        return false;
    }

    public static boolean isFragmentCachingEnabled(TabCoordinator.TabConfig config) {
        return true;
    }
}
