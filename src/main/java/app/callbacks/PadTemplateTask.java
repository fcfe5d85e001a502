package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity$3;

public final class PadTemplateTask implements Runnable {

    public final PadEditActivity$3 host;

    public PadTemplateTask(PadEditActivity$3 host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Builds the template from the export handler's current export info.
        host.activity.mIEditHelper.onTemplate(host.activity, host.activity.mExportHandler.getExportInfo());
    }
}
