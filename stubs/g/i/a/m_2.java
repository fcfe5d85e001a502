package g.i.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AE renderer's drawable: it binds a composition (b_10), holds the animator (m),
 * value animator (c), pending composition callbacks (e), asset holder (f) and image loader (h),
 * and draws the current frame. Without the native renderer a frame draws nothing.
 */
public class m_2 {
    public final b m = new b();
    public final g.i.a.k.c c = new g.i.a.k.c();
    public final List<c> e = new ArrayList<>();
    public h$e f;
    public h_2 h;
    public j_2 b_10;
    public boolean o;
    public String g_4;
    public Object p;
    public float d;

    public m_2(Context context) {
    }

    /** Builds the layers of the bound composition. */
    public void a() {
        f = new h$e();
        f.d = h;
    }

    /** Unbinds the composition. */
    public void d() {
        b_10 = null;
        f = null;
    }

    /** Sets the progress (0..1) of the animation; nothing is drawn, so nothing follows it. */
    public void e(float progress) {
    }

    /** Draws the current frame on a canvas. */
    public void b(Object canvas) {
    }

    /** A callback run once a composition is bound. */
    public interface c {
        void a(j_2 composition);
    }
}
