package app.common.core.ads.provider.data;

/**
 * The texts, icon and ad-choice link of a loaded native ad, as NativeAdBinder shows them.
 */
public class NativeAdData {
    /**
     * Every field stays unset until the provider fills it: strings null, flags false, the id 0.
     */
    public String title;
    public String shortDescription;
    public String description;
    public String callToActionText;
    public String iconUrl;
    public String coverImageUrl;
    /** The provider draws its own icon instead of loading iconUrl. */
    public boolean customIcon;
    public boolean hasMediaView;
    public boolean adChoiceEnabled;
    public int adChoiceIconResId;
    public String adFlagClickUrl;
}
