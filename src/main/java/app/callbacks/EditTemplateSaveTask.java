package app.callbacks;

import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.deluxe.multitrack.activity.EditActivity$20;
import com.dalrivio.deluxe.multitrack.model.template.TemplateInfo;
import com.dalrivio.deluxe.multitrack.utils.AppConfiguration;

import magicvideo.videoeditor.videomaker.videocollage.R;

public final class EditTemplateSaveTask implements Runnable {

    public final EditActivity$20 host;

    public final TemplateInfo template;

    public EditTemplateSaveTask(EditActivity$20 host, TemplateInfo template) {
        this.host = host;
        this.template = template;
    }

    @Override
    public void run() {
        // The previously stored template path is deleted before the new path is saved, so only the
        // latest template's files remain.
        FileUtils.deleteAll(AppConfiguration.getTemplatePath());
        host.activity.hideLoading();
        host.activity.onToast(host.activity.getString(R.string.aed));
        // Saved after the toast so the setting points at the newly made template before the screen
        // closes.
        AppConfiguration.setTemplatePath(template.getPath());
        host.activity.onBackPressed();
    }
}
