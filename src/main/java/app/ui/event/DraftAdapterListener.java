/*
 * Implements DraftAdapter's draft listener interface for one DraftActivity, kept in a final field
 * set at construction.
 */
package app.ui.event;

import com.melrilix.videoeditor.main.ui.activity.DraftActivity;
import com.melrilix.videoeditor.main.ui.adapter.DraftAdapter;

public class DraftAdapterListener implements DraftAdapter.DraftListener {
    
    public final DraftActivity activity;
    
    public DraftAdapterListener(final DraftActivity activity) {
        this.activity = activity;
    }
}
