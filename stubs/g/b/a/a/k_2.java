package g.b.a.a;

/** Stand-in for Google Play Billing Library (obfuscated names): consume result listener. */
public interface k_2 {
    void g(i_2 billingResult, String purchaseToken);
}
