package g.b.a.a;

/** Stand-in for Google Play Billing Library (obfuscated names): acknowledge parameters; a is the purchase token. */
public final class a {
    public String a;
}
