package app.callbacks;

import com.dalrivio.deluxe.multitrack.activity.PadEditActivity;
import com.alvaza.base.lib.utils.FileUtils;
import com.dalrivio.deluxe.multitrack.model.template.TemplateInfo;
import com.dalrivio.deluxe.multitrack.utils.AppConfiguration;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Completes a template save on the pad screen: deletes the files at the stored template path,
 * hides loading, shows a toast, stores the new template's path and then goes back.
 */
public final class PadTemplateSaveTask implements Runnable {

    public final PadEditActivity activity;

    public final TemplateInfo template;

    public PadTemplateSaveTask(PadEditActivity activity, TemplateInfo template) {
        this.activity = activity;
        this.template = template;
    }

    @Override
    public void run() {
        // The delete must come before setTemplatePath; if the order were swapped, it would remove
        // the new template's files instead of the old ones.
        FileUtils.deleteAll(AppConfiguration.getTemplatePath());
        activity.hideLoading();
        activity.onToast(activity.getString(R.string.aed));
        AppConfiguration.setTemplatePath(template.getPath());
        activity.onBackPressed();
    }
}
