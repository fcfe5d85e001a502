package app.billing.model;

/**
 * A license that runs from beginDate to endDate (epoch millis).
 */
public abstract class TimedLicense extends License {
    public long beginDate;
    public long endDate;
    public int licensePeriodMonth;

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }
        TimedLicense other = (TimedLicense) o;
        // licensePeriodMonth is compared but not hashed; equal licenses still hash alike.
        return beginDate == other.beginDate && endDate == other.endDate && licensePeriodMonth == other.licensePeriodMonth;
    }

    @Override
    public int hashCode() {
        // Only endDate extends the hash, and equals compares it, so equal licenses hash alike.
        return super.hashCode() * 31 + Long.hashCode(endDate);
    }
}
