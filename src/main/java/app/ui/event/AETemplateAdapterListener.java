/*
 * Implements AETemplateAdapter's template listener interface for one MainActivity, which is kept
 * in a final field set by the constructor.
 */
package app.ui.event;

import com.melrilix.videoeditor.main.ui.activity.MainActivity;
import com.melrilix.videoeditor.main.ui.adapter.AETemplateAdapter;

public final class AETemplateAdapterListener implements AETemplateAdapter.TemplateListener {
    
    public final MainActivity activity;
    
    public AETemplateAdapterListener(final MainActivity activity) {
        this.activity = activity;
    }
}
