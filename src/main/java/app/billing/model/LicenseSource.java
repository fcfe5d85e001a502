package app.billing.model;

/**
 * Where a license came from; value is the number stored in the license profile.
 */
public enum LicenseSource {
    /**
     * The numbers are stored; changing one misreads saved licenses.
     */
    NONE(0),
    THINK_STORE(1),
    PLAY_PRO_KEY(2),
    PLAY_PRO_IAB(3);

    public final int value;

    LicenseSource(int value) {
        this.value = value;
    }
}
