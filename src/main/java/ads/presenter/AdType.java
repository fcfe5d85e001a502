package ads.presenter;

/**
 * 广告的类型
 */
public enum AdType {
    // 横幅广告
    NativeAndBanner("NativeBanner"),
    // 插页广告
    Interstitial("Interstitial"),
    // 激励视频广告
    RewardedVideo("RewardedVideo"),
    // 开屏广告
    Splash    ("Splash"),
    // 推广墙广告
    AppWall("AppWall"),
    // 视频流广告
    FeedsVideo("FeedsVideo"),
    // 图文流广告
    Feeds("Feeds"),
    // app open 广告
    AppOpen("AppOpen");

    public final String label;
    AdType(String label) {
        this.label = label;
    }
}
