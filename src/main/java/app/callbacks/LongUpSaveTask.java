package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.listener.OnPriorityRun;


/**
 * Runs when a trim drag is released; isSave tells which edge was dragged, and so which edge the
 * playhead falls back to.
 */
public final class LongUpSaveTask implements OnPriorityRun {

    public final EditActivity activity;
    /**
     * True when the left handle was dragged.
     */
    public final boolean isSave;

    public LongUpSaveTask(EditActivity activity, boolean isSave) {
        this.activity = activity;
        this.isSave = isSave;
    }

    @Override
    public void run() {
        // A trim ended, as the pad editor's PadSeekToIndexTask: the playhead stays where it is
        // inside the clip, else goes 50 ms inside the dragged edge; the video is rebuilt with the
        // new range (the preview held the untrimmed copy while dragging), then the trim state ends.
        activity.freshFrame(false);
        int[] indexTime = activity.getIndexTime(activity.mIndex);
        int current = activity.getCurrentPosition();
        // Both ends of the clip count as inside.
        if (current >= indexTime[0] && current <= indexTime[1]) {
            activity.mCurrentTime = current;
        } else {
            // Example: a clip from 2000 to 5000 ms gives 2050 for a left-edge drag and 4950 for a
            // right-edge drag.
            activity.mCurrentTime = isSave ? indexTime[0] + 50 : indexTime[1] - 50;
        }
        activity.loadVideo(false);
        // The trim state ends on the UI thread, after the video was rebuilt.
        activity.runOnUiThread(new EditTrimEndTask(activity));
    }
}
