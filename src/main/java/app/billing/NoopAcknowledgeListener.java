/*
 * Shared stateless SkuListener; AcknowledgeResultListener requires exactly this type in its cast.
 */
package app.billing;

public final class NoopAcknowledgeListener implements BillingManager.SkuListener {
    public static final NoopAcknowledgeListener INSTANCE = new NoopAcknowledgeListener();
}
