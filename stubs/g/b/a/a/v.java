package g.b.a.a;

/** Stand-in for Google Play Billing Library (obfuscated names): shared results; l is "service disconnected". */
public final class v {
    public static final i_2 l = new i_2(-1);
}
