package g.b.a.a;

/** Stand-in for Google Play Billing Library (obfuscated names): consume parameters; a is the purchase token. */
public final class j_2 {
    public String a;
}
