package app.video.main.business.ui.activity.listeners;

import com.alvaza.VirtualVideo;
import com.dalrivio.pro.utils.ExportHandler;
import com.melrilix.videoeditor.main.ui.activity.SaveResultActivity;
import com.melrilix.videoeditor.main.ui.activity.toolbox.VideoCompressActivity;

import app.model.MediaType2;

/**
 * The compressed video is exported from the screen's scene; it opens on the result screen.
 */
public final class ExportPreviewListener implements ExportHandler.ExportCallBack {
    public final VideoCompressActivity activity;

    public ExportPreviewListener(VideoCompressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void addData(VirtualVideo virtualVideo) {
        // Only the screen's scene is added, so the output holds that one video.
        virtualVideo.addScene(activity.scene);
    }

    @Override
    public void onSuccess(String path) {
        SaveResultActivity.launch(activity, path, MediaType2.VIDEO);
    }

    /**
     * A cancelled export leaves the screen as it is.
     */
    @Override
    public void onCancel() {
    }
}
