package app.billing.model;

import java.util.Objects;

/**
 * A Play subscription, as the subscription server reported it.
 */
public class SubscriptionLicense extends TimedLicense {
    public String purchaseToken;
    public String subscriptionProductId;
    public boolean purchaseStateValid;
    public boolean paused;
    public boolean isLicenseInfoAvailable;
    public String licenseInfo;

    @Override
    public LicenseType getType() {
        return LicenseType.ProSubs;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals has already required the same class, so the cast below can't fail.
        if (!super.equals(o)) {
            return false;
        }
        SubscriptionLicense other = (SubscriptionLicense) o;
        // paused and the license info fields are left out, so licenses differing only there are
        // equal.
        return purchaseStateValid == other.purchaseStateValid
                && Objects.equals(purchaseToken, other.purchaseToken)
                && Objects.equals(subscriptionProductId, other.subscriptionProductId);
    }

    @Override
    public int hashCode() {
        // Only purchaseToken extends the hash, and equals compares it, so equal licenses hash
        // alike.
        return super.hashCode() * 31 + Objects.hashCode(purchaseToken);
    }
}
