package g.b.a.a;

import java.util.List;

/** Stand-in for Google Play Billing Library (obfuscated names): product details listener. */
public interface q_2 {
    void d(i_2 billingResult, List list);
}
