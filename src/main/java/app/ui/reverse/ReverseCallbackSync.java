/*
 * Completion callback for a segment reverse: on failure it sets the video object's segment to 0,
 * and in every case it notifies one thread waiting on the shared lock.
 */
package app.ui.reverse;

import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.utils.helper.SegmentReverseHelper;

public final class ReverseCallbackSync implements SegmentReverseHelper.Callback {

    public final VideoOb videoOb;
    public final Object lock;

    public ReverseCallbackSync(VideoOb videoOb,
                        Object lock) {
        this.videoOb = videoOb;
        this.lock = lock;
    }

    @Override
    public void result(boolean successful) {
        // The waiter must wait on this same lock object, or the notify wakes nothing.
        if (!successful) {
            videoOb.setSegment(0);
        }
        // Wake the thread waiting for the reverse to finish
        synchronized (lock) {
            lock.notify();
        }
    }

}
