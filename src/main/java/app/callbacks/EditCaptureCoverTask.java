/*
 * Priority task that asks the shared draft manager to capture the cover; it keeps no state, so the
 * one static instance is reused.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.listener.OnPriorityRun;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;

public final class EditCaptureCoverTask implements OnPriorityRun {

    public static final EditCaptureCoverTask instance = new EditCaptureCoverTask();

    @Override
    public void run() {
        DraftManager.getInstance().captureCover();
    }
}
