/*
 * Empty class that ReportModule registers as the PreferenceReport module.
 */
package app.report;

public class ReportHelper {
}
