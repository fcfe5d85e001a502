package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity$10;
import com.dalrivio.deluxe.multitrack.listener.OnPriorityRun;

public final class PadSeekToIndexTask implements OnPriorityRun {
    public final PadEditActivity$10 host;
    public final boolean forward;

    public PadSeekToIndexTask(PadEditActivity$10 host, boolean forward) {
        this.host = host;
        this.forward = forward;
    }

    @Override
    public void run() {
        host.activity.freshFrame(false);
        // indexTime holds the clip's start and end, both ends inclusive in the check below.
        int[] indexTime = host.activity.getIndexTime(host.activity.mIndex);
        int current = host.activity.getCurrentPosition();
        if (current >= indexTime[0] && current <= indexTime[1]) {
            host.activity.mCurrentTime = current;
        } else {
            // Outside the clip: move 50 ms inside its start or end
            host.activity.mCurrentTime = forward ? indexTime[0] + 50 : indexTime[1] - 50;
        }
        host.activity.loadVideo(false, false);
        // Trim state is reset on the UI thread after the video reloads.
        host.activity.runOnUiThread(new PadTrimEndTask(host));
    }
}
