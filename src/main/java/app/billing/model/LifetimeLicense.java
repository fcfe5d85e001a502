package app.billing.model;

/**
 * The timed license the license profile stores for type Trial (see LicenseManager.parseLicense).
 */
public class LifetimeLicense extends TimedLicense {

    @Override
    public LicenseType getType() {
        // Reported as Trial, so LicenseType.isPro is false for it.
        return LicenseType.Trial;
    }
}
