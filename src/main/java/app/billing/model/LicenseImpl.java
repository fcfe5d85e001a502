package app.billing.model;

/**
 * A lifetime pro license.
 */
public class LicenseImpl extends License {

    @Override
    public LicenseType getType() {
        // Has no fields of its own, so equality rests on source and status only.
        return LicenseType.ProLifetime;
    }
}
