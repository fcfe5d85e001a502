package app.billing.model;

/**
 * The stored Play order of the last pro purchase.
 */
public class OrderInfo {
    /**
     * All fields start null and are set one by one.
     */
    public String orderId;
    public String productId;
    public String paymentId;
}
