package app.billing.model;

/**
 * The state of a license; value is the number stored in the license profile.
 */
public enum LicenseStatus {
    /**
     * The numbers are stored; changing one misreads saved licenses.
     */
    OK(1),
    PENDING(2);

    public final int value;

    LicenseStatus(int value) {
        this.value = value;
    }
}
