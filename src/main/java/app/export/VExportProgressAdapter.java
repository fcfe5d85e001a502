/*
 * Holds a VExportListener so it can be passed where a
 * SaveVideoProgressFragment.SaveProgressListener is expected; it only keeps the reference given at
 * construction.
 */
package app.export;

import com.dalrivio.pro.utils.VExportListener;
import com.melrilix.videoeditor.main.ui.fragment.SaveVideoProgressFragment;

public final class VExportProgressAdapter implements SaveVideoProgressFragment.SaveProgressListener {
    public final VExportListener exportListener;

    public VExportProgressAdapter(VExportListener listener) {
        this.exportListener = listener;
    }
}
