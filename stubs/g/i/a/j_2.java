package g.i.a;

import android.graphics.Rect;

/**
 * Stand-in for the AE renderer's composition: its bounds (i), frame range (j to k), frame rate
 * (l) and duration in milliseconds.
 */
public class j_2 {
    public final Rect i;
    public float j;
    public float k;
    public float l;
    public final Flags a = new Flags();

    public j_2(int width, int height, float startFrame, float endFrame, float frameRate) {
        i = new Rect(0, 0, width, height);
        j = startFrame;
        k = endFrame;
        l = frameRate;
    }

    /** Duration in milliseconds. */
    public float c() {
        return l > 0 ? (k - j) / l * 1000f : 0f;
    }

    public static class Flags {
        public boolean a;
    }
}
