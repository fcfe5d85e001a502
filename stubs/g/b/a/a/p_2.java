package g.b.a.a;

import java.util.List;

/** Stand-in for Google Play Billing Library (obfuscated names): product details query parameters; a is the type, b the product ids. */
public final class p_2 {
    public String a;
    public List<String> b;
}
