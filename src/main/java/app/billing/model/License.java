package app.billing.model;

import java.util.Objects;

/**
 * A license as kept in the license profile. Two licenses are equal when they would be stored the
 * same way.
 */
public abstract class License {
    /**
     * Until set, a license has no source and status OK.
     */
    public LicenseSource source = LicenseSource.NONE;
    public LicenseStatus status = LicenseStatus.OK;

    public abstract LicenseType getType();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class match: licenses of different subclasses are never equal, even with the
        // same fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        License other = (License) o;
        return source == other.source && status == other.status;
    }

    @Override
    public int hashCode() {
        // The class is in the hash to agree with the exact-class check in equals.
        return Objects.hash(getClass(), source, status);
    }
}
