package g.i.a;

import java.util.List;

/**
 * Stand-in for the AE renderer's animator: the keys it plays (b_10), its delegate (a), the
 * current time (c) and the frame budget (e).
 */
public class b {
    public List<?> b_10;
    public Delegate a;
    public float c;
    public int e;

    /** Moves to a time in milliseconds. */
    public void a(float timeMs) {
        c = timeMs;
    }

    /** Receives the fragment info (a_10) and the key parameter names (g_4). */
    public static class Delegate {
        public Object a_10;
        public List<String> g_4;

        public void g(String keyName) {
        }

        public void h() {
        }
    }
}
