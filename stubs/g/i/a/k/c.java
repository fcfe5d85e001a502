package g.i.a.k;

import g.i.a.j_2;

/**
 * Stand-in for the AE renderer's value animator: the bound composition (h), the frame range
 * (f to g_4) and the current frame (e).
 */
public class c {
    public j_2 h;
    public float f = Integer.MIN_VALUE;
    public float g_4 = Integer.MAX_VALUE;
    public float e;

    public void e(int minFrame, int maxFrame) {
        f = minFrame;
        g_4 = maxFrame;
        e = Math.max(f, Math.min(e, g_4));
    }

    public void d(float frame) {
        e = Math.max(f, Math.min(frame, g_4));
    }

    public float getAnimatedFraction() {
        return g_4 > f ? (e - f) / (g_4 - f) : 0f;
    }
}
