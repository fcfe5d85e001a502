/*
 * Starts an export from the edit screen by building an ExportHandler with the activity, a new
 * EditExportCallback and the cover bitmap, then calling onExport.
 */
package app.callbacks;

import android.graphics.Bitmap;

import com.alvaza.models.VideoConfig;
import com.dalrivio.deluxe.multitrack.activity.EditActivity;
import com.dalrivio.deluxe.multitrack.activity.EditExportCallback;
import com.dalrivio.deluxe.multitrack.handler.ExportHandler;

public final class EditExportTask implements Runnable {

    public final EditActivity activity;

    public final Bitmap cover;

    /**
     * Passed unchanged as the first argument of onExport, where its meaning is decided.
     */
    public final boolean flag;

    public final VideoConfig config;

    public EditExportTask(EditActivity activity, Bitmap cover, boolean flag, VideoConfig config) {
        this.activity = activity;
        this.cover = cover;
        this.flag = flag;
        this.config = config;
    }

    @Override
    public void run() {
        // A new handler and callback are built on each run, so one export's handler is never
        // reused by the next.
        new ExportHandler(activity, new EditExportCallback(activity), cover).onExport(flag, config);
    }
}
