package app.billing.model;

/**
 * The free license; it remembers whether a trial license was ever created.
 */
public class TrialLicense extends License {
    public boolean trialLicenseCreated;

    @Override
    public LicenseType getType() {
        return LicenseType.Free;
    }

    @Override
    public boolean equals(Object o) {
        // The cast follows super.equals, which has already required the same class.
        return super.equals(o) && trialLicenseCreated == ((TrialLicense) o).trialLicenseCreated;
    }

    @Override
    public int hashCode() {
        // Adds 1 for a created trial, matching the flag compared in equals.
        return super.hashCode() * 31 + (trialLicenseCreated ? 1 : 0);
    }
}
