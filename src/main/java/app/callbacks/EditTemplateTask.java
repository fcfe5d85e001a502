package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.EditActivity$4;

public final class EditTemplateTask implements Runnable {

    public final EditActivity$4 host;

    public EditTemplateTask(EditActivity$4 host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Builds the template from the export handler's current export info.
        host.activity.mIEditHelper.onTemplate(host.activity, host.activity.mExportHandler.getExportInfo());
    }
}
