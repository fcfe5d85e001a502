package g.w.a;

import com.warkiz.tickseekbar.TickSeekBar;

/**
 * Stand-in for TickSeekBar's seek parameters: the bar, its progress and whether the user moved it.
 */
public class d_2 {
    public final TickSeekBar seekBar;
    public final int progress;
    public final boolean fromUser;

    public d_2(TickSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
