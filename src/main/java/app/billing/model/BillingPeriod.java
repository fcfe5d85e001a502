package app.billing.model;

import java.util.Locale;

/**
 * A billing period such as one year or three months. The product config writes it as a count and a
 * unit letter: "1y", "3m", "1w", "7d".
 */
public class BillingPeriod {
    public final PeriodUnit unit;
    public final int count;

    public enum PeriodUnit {
        DAY,
        WEEK,
        MONTH,
        YEAR,
        LIFETIME
    }

    public BillingPeriod(PeriodUnit unit, int count) {
        this.unit = unit;
        this.count = count;
    }

    /**
     * Returns null when the text is not a positive count followed by d, w, m or y.
     */
    public static BillingPeriod parse(String text) {
        // Checked before trimming, so "1 " passes here and is then rejected for its unit.
        if (text == null || text.length() < 2) {
            return null;
        }
        // Locale.US keeps "1Y" a year under any device locale.
        String value = text.trim().toLowerCase(Locale.US);
        PeriodUnit unit;
        // The unit is the last character; "3m" is three months, never minutes.
        switch (value.charAt(value.length() - 1)) {
            case 'd':
                unit = PeriodUnit.DAY;
                break;
            case 'w':
                unit = PeriodUnit.WEEK;
                break;
            case 'm':
                unit = PeriodUnit.MONTH;
                break;
            case 'y':
                unit = PeriodUnit.YEAR;
                break;
            default:
                // parse never returns a LIFETIME period.
                return null;
        }
        try {
            // Everything before the unit: "12m" gives 12, "+3m" gives 3, while "0m" and "-1m" end
            // as null.
            int count = Integer.parseInt(value.substring(0, value.length() - 1));
            return count > 0 ? new BillingPeriod(unit, count) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The period's length in days (a month counts 30, a year 365), for prorating a price to
     * another period; a lifetime period has no length (0).
     */
    public int getLength() {
        // "3m" is 90 days and "1y" is 365, so a yearly price per month is price × 30 / 365.
        switch (unit) {
            case DAY:
                return count;
            case WEEK:
                return count * 7;
            case MONTH:
                return count * 30;
            case YEAR:
                return count * 365;
            default:
                // LIFETIME lands here; a caller dividing by the length has to check for 0.
                return 0;
        }
    }

    @Override
    public String toString() {
        // For logs: "3 MONTH", not the config form "3m".
        return count + " " + unit;
    }
}
