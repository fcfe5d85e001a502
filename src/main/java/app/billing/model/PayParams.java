package app.billing.model;

/**
 * How a purchase was paid, as reported to the purchase tracking server.
 */
public enum PayParams {
    /**
     * payMethod is the string reported; renaming a constant leaves it unchanged.
     */
    PlayInapp("play_inapp"),
    PlaySubs("play_subs");

    public final String payMethod;

    PayParams(String payMethod) {
        this.payMethod = payMethod;
    }
}
