/*
 * Reverse-result callback that resets the video object's segment to 0 on failure, then wakes one
 * thread waiting on the shared lock, whether the reverse succeeded or not.
 */
package app.ui.reverse;

import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.utils.helper.SegmentReverseHelper;

public final class ReverseCallbackNotify implements SegmentReverseHelper.Callback {

    public final VideoOb videoOb;

    public final Object lock;

    public ReverseCallbackNotify(VideoOb videoOb,
                          Object lock) {
        this.videoOb = videoOb;
        this.lock = lock;
    }

    @Override
    public void result(boolean successful) {
        // The reset happens before the notify, so the woken waiter sees segment 0 for a failed
        // run.
        if (!successful) {
            videoOb.setSegment(0);
        }
        // Wake the thread waiting for the reverse to finish
        synchronized (lock) {
            lock.notify();
        }
    }
}
