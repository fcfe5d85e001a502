package g.w.a;

import com.warkiz.tickseekbar.TickSeekBar;

/**
 * Stand-in for TickSeekBar's seek listener, under the names the code calls: a while seeking,
 * c when a touch starts, b when it ends.
 */
public interface c {
    void a(d_2 seekParams);

    void b(TickSeekBar tickSeekBar);

    void c(TickSeekBar tickSeekBar);
}
