package g.j.a;

/**
 * Stand-in for the app logger library's global logger.
 */
public class d_2 {
    public static c a_10;

    public static synchronized void a() {
        if (a_10 == null) {
            a_10 = new c(new c.a());
        }
    }
}
