package app.billing.model;

/**
 * The kind of license; value is the number stored in the license profile.
 */
public enum LicenseType {
    /**
     * The numbers are stored; changing one misreads saved licenses.
     */
    Unknown(-1),
    Free(0),
    ProLifetime(1),
    ProSubs(2),
    Trial(3);

    public final int value;

    LicenseType(int value) {
        this.value = value;
    }

    /**
     * Only a bought license (lifetime or subscription) is pro.
     */
    public static boolean isPro(LicenseType type) {
        // Free, Trial and Unknown all give false.
        return type == ProLifetime || type == ProSubs;
    }
}
