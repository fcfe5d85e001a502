/*
 * Asks the edit helper to start its template step, passing the activity and the export info read
 * from its export handler when the task runs.
 */
package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.EditActivity;


public final class EditTemplateTask implements Runnable {

    public final EditActivity activity;

    public EditTemplateTask(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mIEditHelper.onTemplate(activity, activity.mExportHandler.getExportInfo());
    }
}
