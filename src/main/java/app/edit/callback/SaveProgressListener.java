/*
 * Holds the export progress listener for the save progress fragment. The constructor only stores
 * it, and no callback is overridden here.
 */
package app.edit.callback;

import com.dalrivio.deluxe.multitrack.handler.ExportHandler;
import com.melrilix.videoeditor.main.ui.fragment.SaveVideoProgressFragment;

public final class SaveProgressListener implements SaveVideoProgressFragment.SaveProgressListener {
    public final ExportHandler.ExportProgressListener exportListener;

    public SaveProgressListener(ExportHandler.ExportProgressListener exportProgressListener) {
        this.exportListener = exportProgressListener;
    }
}
