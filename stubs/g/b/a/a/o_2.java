package g.b.a.a;

/** Stand-in for Google Play Billing Library (obfuscated names): owned purchases query parameters; the type is "inapp" or "subs". */
public final class o_2 {
    public final String type;

    public o_2(a builder) {
        this.type = builder.a;
    }

    public static final class a {
        public String a;
    }
}
