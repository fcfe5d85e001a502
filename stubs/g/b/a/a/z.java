package g.b.a.a;

/** Stand-in for Google Play Billing Library (obfuscated names): client configuration. */
public final class z {
}
