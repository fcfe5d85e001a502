package g.b.a.a;

import java.util.List;

/** Stand-in for Google Play Billing Library (obfuscated names): owned purchases listener. */
public interface m_2 {
    void a(i_2 billingResult, List list);
}
