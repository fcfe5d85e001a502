/*
 * Priority task that re-syncs the pad editor to clip mIndex. It refreshes the frame, picks a
 * current time inside that clip, reloads the video, and then queues PadTrimEndTask on the UI
 * thread.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity;
import com.dalrivio.deluxe.multitrack.listener.OnPriorityRun;

public final class PadSeekToIndexTask implements OnPriorityRun {
    public final PadEditActivity activity;
    public final boolean forward;

    public PadSeekToIndexTask(PadEditActivity activity, boolean forward) {
        this.activity = activity;
        this.forward = forward;
    }

    @Override
    public void run() {
        activity.freshFrame(false);
        // Element 0 is the start time of clip mIndex and element 1 is its end time.
        int[] indexTime = activity.getIndexTime(activity.mIndex);
        int current = activity.getCurrentPosition();
        // Both bounds are inclusive. For a clip from 1000 to 5000 with the position at 6000, the
        // result is 1050 when forward is true and 4950 when it is false.
        if (current >= indexTime[0] && current <= indexTime[1]) {
            activity.mCurrentTime = current;
        } else {
            // Outside the clip: move 50 ms inside its start or end
            activity.mCurrentTime = forward ? indexTime[0] + 50 : indexTime[1] - 50;
        }
        activity.loadVideo(false, false);
        // PadTrimEndTask seeks to mCurrentTime, so it has to be queued after mCurrentTime is set
        // above.
        activity.runOnUiThread(new PadTrimEndTask(activity));
    }
}
