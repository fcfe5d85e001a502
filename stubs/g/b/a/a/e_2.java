package g.b.a.a;

import android.app.Activity;

/** Stand-in for Google Play Billing Library (obfuscated names): the billing client. */
public abstract class e_2 {
    /** Acknowledges a purchase. */
    public abstract void a(a params, b listener);

    /** Whether the client is connected. */
    public abstract boolean b();

    /** Launches the purchase flow; its outcome arrives in the purchases-updated listener. */
    public abstract i_2 c(Activity activity, h_2 params);

    /** Queries the owned purchases of one type. */
    public abstract void d(o_2 params, m_2 listener);

    /** Queries product details. */
    public abstract void e(p_2 params, q_2 listener);

    /** Connects to the store. */
    public abstract void f(g_2 listener);
}
