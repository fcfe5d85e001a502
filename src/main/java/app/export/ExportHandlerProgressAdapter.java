/*
 * Holds an ExportHandler$3 so it can be handed to code that expects a
 * SaveVideoProgressFragment.Callback; it only stores the reference passed in.
 */
package app.export;

import com.dalrivio.pro.utils.ExportHandler$3;
import com.melrilix.videoeditor.main.ui.fragment.SaveVideoProgressFragment;

public final class ExportHandlerProgressAdapter implements SaveVideoProgressFragment.Callback {
    public final ExportHandler$3 exportHandler;

    public ExportHandlerProgressAdapter(ExportHandler$3 handler) {
        this.exportHandler = handler;
    }
}
