/*
 * Asks the edit helper to start its template step, passing the pad activity and the export info
 * read from its export handler when the task runs.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity;


public final class PadTemplateTask implements Runnable {

    public final PadEditActivity activity;

    public PadTemplateTask(PadEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mIEditHelper.onTemplate(activity, activity.mExportHandler.getExportInfo());
    }
}
