package g.b.a.a;

import java.util.List;

/** Stand-in for Google Play Billing Library (obfuscated names): purchases-updated listener, told the outcome of each purchase flow. */
public interface n_2 {
    void e(i_2 billingResult, List list);
}
