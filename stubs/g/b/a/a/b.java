package g.b.a.a;

/** Stand-in for Google Play Billing Library (obfuscated names): acknowledge result listener. */
public interface b {
    void f(i_2 billingResult);
}
