/*
 * Holds the list of item views given to it, keeping the list reference as passed.
 */
package app.ui.thinklist;

import com.welvelix.common.ui.thinklist.ThinkListItemView;

import java.util.List;

public class SettingsListAdapter {
    public List<ThinkListItemView> items;

    public SettingsListAdapter(List<ThinkListItemView> items) {
        this.items = items;
    }
}
