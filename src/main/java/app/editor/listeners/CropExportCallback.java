package app.editor.listeners;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.pro.utils.ExportHandler;
import com.melrilix.videoeditor.main.ui.activity.SaveResultActivity;
import com.melrilix.videoeditor.main.ui.activity.toolbox.CropActivity;

import app.model.MediaType2;

/**
 * The crop export takes the cropped copy of the media; the saved video opens on the result screen.
 */
public final class CropExportCallback implements ExportHandler.ExportCallBack {
    public final CropActivity activity;
    public final MediaObject media;

    public CropExportCallback(CropActivity activity, MediaObject media) {
        this.activity = activity;
        this.media = media;
    }

    @Override
    public void addData(VirtualVideo virtualVideo) {
        // One scene holding only the cropped media, so the export has exactly one clip.
        Scene scene = VirtualVideo.createScene();
        scene.addMedia(media);
        virtualVideo.addScene(scene);
    }

    @Override
    public void onSuccess(String path) {
        // The written path opens as a video.
        SaveResultActivity.launch(activity, path, MediaType2.VIDEO);
    }

    @Override
    public void onCancel() {
    }
}
