package g.b.a.a;

/** Stand-in for Google Play Billing Library (obfuscated names): connection state listener; b on setup finished, c on disconnect. */
public interface g_2 {
    void b(i_2 billingResult);

    void c();
}
