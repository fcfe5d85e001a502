package app.video.core.main.ui.activity.toolbox;

import com.alvaza.VirtualVideo;
import com.dalrivio.pro.utils.ExportHandler;
import com.melrilix.videoeditor.main.ui.activity.SaveResultActivity;
import com.melrilix.videoeditor.main.ui.activity.toolbox.GIFActivity;

import app.model.MediaType2;

/**
 * The GIF export takes the screen's scenes; the saved GIF opens on the result screen.
 */
public final class ExportCallback implements ExportHandler.ExportCallBack {
    public final GIFActivity activity;

    public ExportCallback(GIFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void addData(VirtualVideo virtualVideo) {
        // The export asks for its content here; the screen's scenes go into the exporting video.
        activity.addDataSource(virtualVideo);
    }

    @Override
    public void onSuccess(String path) {
        SaveResultActivity.launch(activity, path, MediaType2.GIF);
    }

    /**
     * A cancelled export leaves the screen open; nothing runs.
     */
    @Override
    public void onCancel() {
    }
}
