package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.listener.OnPriorityRun;


public final class LongUpSaveTask implements OnPriorityRun {

    public final EditActivity activity;
    public final boolean isSave;

    public LongUpSaveTask(EditActivity activity, boolean isSave) {
        this.activity = activity;
        this.isSave = isSave;
    }

    @Override
    public void run() {
        // A trim ended: the preview reloads with the new range, then the trim state ends.
        activity.runOnUiThread(() -> {
            activity.onRefresh(isSave);
            new EditTrimEndTask(activity).run();
        });
    }
}
