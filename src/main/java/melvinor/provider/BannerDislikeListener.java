package melvinor.provider;

/**
 * Links a dislike dialog to its banner provider, so a choice can close that banner through the
 * provider's listener.
 */
public class BannerDislikeListener implements MelviNorDislikeDialog.DislikeListener {
    public final MelviNorBannerAdProvider provider;

    public BannerDislikeListener(MelviNorBannerAdProvider provider) {
        this.provider = provider;
    }
}
