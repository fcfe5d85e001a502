package app.video.main.business.ui.activity.listeners;

import com.melrilix.videoeditor.main.ui.activity.toolbox.VideoCompressActivity;
import com.warkiz.tickseekbar.TickSeekBar;

import g.w.a.c;
import g.w.a.d_2;

/**
 * The frame rate bar: its full length is the source's frame rate; the choice is taken when the
 * user lets go.
 */
public final class TickSeekChangeListener implements c {
    private static final int MIN_FRAME_RATE = 10;

    public final VideoCompressActivity activity;

    public TickSeekChangeListener(VideoCompressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d_2 seekParams) {
    }

    @Override
    public void b(TickSeekBar tickSeekBar) {
        // Rounded share of the source rate: progress 3 of 6 at 30 fps gives 15. Anything under 10
        // is raised to 10.
        int rate = Math.round(activity.sourceFrameRate * tickSeekBar.getProgress() / (float) tickSeekBar.getMax());
        activity.frameRate = Math.max(MIN_FRAME_RATE, rate);
    }

    @Override
    public void c(TickSeekBar tickSeekBar) {
    }
}
