package com.dalrivio.deluxe.multitrack.activity;

import com.dalrivio.deluxe.multitrack.handler.ExportHandler;
import com.dalrivio.deluxe.multitrack.model.template.TemplateInfo;

import app.callbacks.EditExportFailTask;
import app.callbacks.EditTemplateSaveTask;

/**
 * Saving the project as a template from the editor: success stores the template and leaves,
 * failure shows the reason.
 */
public class TemplateExportCallback implements ExportHandler.OnTemplateExportListener {

    public final EditActivity activity;

    public TemplateExportCallback(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(TemplateInfo templateInfo) {
        // The export may report from a worker thread. Both results go through runOnUiThread, which
        // runs the task at once when already on the UI thread.
        activity.runOnUiThread(new EditTemplateSaveTask(activity, templateInfo));
    }

    @Override
    public void onFail(String message) {
        activity.runOnUiThread(new EditExportFailTask(activity, message));
    }
}
