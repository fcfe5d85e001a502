package app.common;

/**
 * The app-wide Android helpers under the name this package's callers use.
 */
public class AdAnalytics extends app.analytics.AdAnalytics {
}
