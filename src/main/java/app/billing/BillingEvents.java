/*
 * Declares a public billing interface that has no members at all.
 */
package app.billing;

public interface BillingEvents {
}
