package app.ui.event;

import com.melrilix.videoeditor.main.ui.activity.ToolboxActivity;
import com.melrilix.videoeditor.main.ui.adapter.ToolboxAdapter;

/**
 * Receives toolbox item callbacks from {@link ToolboxAdapter} for {@link ToolboxActivity}.
 */
public final class ToolboxItemListener implements ToolboxAdapter.ItemListener {

    /**
     * Stores the activity but overrides no item callbacks.
     */
    public final ToolboxActivity activity;

    public ToolboxItemListener(ToolboxActivity activity) {
        this.activity = activity;
    }

}
