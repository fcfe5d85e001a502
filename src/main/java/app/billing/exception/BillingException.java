package app.billing.exception;

/**
 * A failed call to the subscription server; code is the server's error_code, or 0.
 */
public class BillingException extends Exception {
    public final int code;

    public BillingException(String message, int code) {
        super(message);
        this.code = code;
    }

    public BillingException(String message) {
        // Without a server code, code is 0.
        this(message, 0);
    }

    /**
     * A wrapped exception carries no server code, so code is 0.
     */
    public BillingException(Exception cause) {
        super(cause);
        this.code = 0;
    }
}
