/*
 * Priority task that asks the shared draft manager to capture the cover; it keeps no state, so the
 * one static instance is reused.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.listener.OnPriorityRun;
import com.dalrivio.deluxe.multitrack.manager.DraftManager;

public final class PadCaptureCoverTask implements OnPriorityRun {

    public static final PadCaptureCoverTask instance = new PadCaptureCoverTask();

    @Override
    public void run() {
        DraftManager.getInstance().captureCover();
    }
}
